/*
 * Declares four levels around one chat and its comments, linked by start, setPresenter and setView
 * rather than next. CommentStarter.start takes the first stage with the token,
 * CommentStage1.setPresenter takes a CommentStage2, and CommentStage2.setView takes a
 * CommentFinal. The starter and both middle levels declare requests to fetch comments, post one
 * and load the chat, and markNotificationRead appears only on the middle levels. CommentFinal
 * declares only result callbacks and show/hide pairs for the send, comments and chat indicators.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.enums.CommentLoadType;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.util.List;

/**
 * Comment callbacks chained from repository to model, presenter and view; each stage can fetch
 * comments, post one, or load the chat.
 */
public interface CommentFlow {
    interface CommentStarter {
        void start(CommentStage1 callback, String token);

        /**
         * moreThan and lessThan bound which comments are loaded; type selects how the result is
         * merged.
         */
        void requestComments(CommentLoadType type, long chatId, long moreThan, long lessThan);

        void postComment(long chatId, String comment);

        void loadChat(long chatId);
    }

    interface CommentStage1 {
        void setPresenter(CommentStage2 callback);

        void requestComments(CommentLoadType type, long chatId, long moreThan, long lessThan);

        void postComment(long chatId, String comment);

        void loadChat(long chatId);

        /**
         * Declared here and on CommentStage2 but not on CommentStarter.
         */
        void markNotificationRead(long notificationId);

        void onChatLoaded(Chat chat);

        /**
         * Has the same signature as in CommentStage2 and CommentFinal, so a class implementing
         * more than one level has a single method serving all of them.
         */
        void onCommentsLoaded(CommentLoadType type, List<Comment> comments);

        /**
         * Called when a comment was posted.
         */
        void onCommentSent();

        /**
         * Failures are split by operation: sending, loading comments and loading the chat each
         * report their own ResultMessage.
         */
        void onSendCommentFailed(ResultMessage result);

        void onLoadCommentsFailed(ResultMessage result);

        void onLoadChatFailed(ResultMessage result);
    }

    interface CommentStage2 {
        void setView(CommentFinal callback);

        void requestComments(CommentLoadType type, long chatId, long moreThan, long lessThan);

        void postComment(long chatId, String comment);

        void loadChat(long chatId);

        void markNotificationRead(long notificationId);

        void onChatRefreshed(Chat chat);

        void onCommentsLoaded(CommentLoadType type, List<Comment> comments);

        void onCommentSent();

        void onSendCommentFailed(ResultMessage result);

        void onLoadCommentsFailed(ResultMessage result);

        void onLoadChatFailed(ResultMessage result);
    }

    interface CommentFinal {
        void onChatLoaded(Chat chat);

        void onCommentsLoaded(CommentLoadType type, List<Comment> comments);

        void onCommentSent();

        void onSendCommentFailed(ResultMessage result);

        void onLoadCommentsFailed(ResultMessage result);

        void onLoadChatFailed(ResultMessage result);

        void showSendProgress();

        void hideSendProgress();

        void showCommentsProgress();

        void hideCommentsProgress();

        void showChatLoader();

        void hideChatLoader();

        /**
         * The int is a string resource id.
         */
        void showCommentError(int resId);
    }
}
