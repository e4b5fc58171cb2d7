/*
 * Declares four levels for loading one Question and marking a notification read.
 * QuestionDetailStarter.start takes the first stage and the token, and each stage's next takes the
 * level after it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Question detail callbacks chained through next; each stage can load a question or mark
 * a notification read.
 */
public interface QuestionDetailFlow {
    interface QuestionDetailStarter {
        void start(QuestionDetailStage1 callback, String token);

        /**
         * Only the id is passed here, since the token was given to start.
         */
        void loadQuestion(long questionId);
    }

    interface QuestionDetailStage1 {
        void onQuestionLoaded(Question question);

        void next(QuestionDetailStage2 callback);

        void loadQuestion(long questionId);

        /**
         * Declared on both middle levels but not on QuestionDetailStarter, and its parameter is
         * named answerId.
         */
        void markNotificationRead(long answerId);

        void onResult(ResultMessage result);
    }

    interface QuestionDetailStage2 {
        void onQuestionRefreshed(Question question);

        void next(QuestionDetailFinal callback);

        void loadQuestion(long questionId);

        void markNotificationRead(long answerId);

        void onResult(ResultMessage result);
    }

    interface QuestionDetailFinal {
        void onQuestionFinal(Question result);

        void onResult(ResultMessage result);

        void showLoader();

        void hideLoader();
    }
}
