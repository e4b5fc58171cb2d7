/*
 * Relays between the activity view and the model, which it creates and wires to itself in its
 * constructor. loadQuestion shows the loader before asking the model. Each outcome goes to the
 * view first and hideLoader follows, so the view handles the question or error before the loader
 * is hidden.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailFinal;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStage1;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStage2;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.ResultMessage;

public class QuestionDetailsPresenter implements QuestionDetailStage2 {

    private QuestionDetailFinal view;
    private QuestionDetailStage1 model;

    QuestionDetailsPresenter(){
        model = new QuestionDetailsModel();
        model.next(this);
    }

    @Override
    public void next(QuestionDetailFinal view) {
        this.view = view;
    }

    @Override
    public void onQuestionRefreshed(Question question) {
        view.onQuestionFinal(question);
        view.hideLoader();
    }

    @Override
    public void markNotificationRead(long id) {
        model.markNotificationRead(id);
    }

    @Override
    public void loadQuestion(long id) {
        view.showLoader();
        model.loadQuestion(id);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        view.onResult(resultMessage);
        view.hideLoader();
    }
}
