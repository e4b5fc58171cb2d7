/*
 * Turns view actions into model requests and model results into view updates, pairing each result
 * with hiding the progress indicator that the matching request showed. The model is set in the
 * constructor and the view through setView. setView must come before any request, because requests
 * touch the view first.
 */
package ir.dalnetec.yekzan.activities.chatdetails;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.CommentLoadType;
import ir.dalnetec.yekzan.interfaces.CommentFlow;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.util.List;

public class ChatDetailPresenter implements CommentFlow.CommentStage2 {

    private CommentFlow.CommentStage1 model;
    private CommentFlow.CommentFinal view;

    public ChatDetailPresenter() {
        model = new ChatDetailModel();
        model.setPresenter(this);
    }

    @Override
    public void requestComments(CommentLoadType loadType, long id,
                                long afterId, long beforeId) {
        // Polled New loads show no progress indicator, but hideCommentsProgress still runs when
        // their result arrives.
        if (loadType != CommentLoadType.New) {
            view.showCommentsProgress();
        }
        model.requestComments(loadType, id, afterId, beforeId);

    }

    @Override
    public void onCommentsLoaded(CommentLoadType loadType, List<Comment> comments) {
        // Delivering the comments first lets the view mark all older comments loaded (a page
        // shorter than five) before hideCommentsProgress decides whether to show the load-more
        // button again.
        view.onCommentsLoaded(loadType, comments);
        view.hideCommentsProgress();
    }

    @Override
    public void onChatRefreshed(Chat chat) {
        view.onChatLoaded(chat);
        view.hideChatLoader();
    }

    @Override
    public void setView(CommentFlow.CommentFinal view) {
        this.view = view;
    }

    @Override
    public void onCommentSent() {
        view.onCommentSent();
        view.hideSendProgress();
    }

    @Override
    public void loadChat(long id) {
        view.showChatLoader();
        model.loadChat(id);

    }

    @Override
    public void markNotificationRead(long notificationId) {
        model.markNotificationRead(notificationId);
    }

    @Override
    public void onSendCommentFailed(ResultMessage message) {
        view.onSendCommentFailed(message);
        view.hideSendProgress();
    }

    @Override
    public void onLoadCommentsFailed(ResultMessage message) {
        view.onLoadCommentsFailed(message);
        view.hideCommentsProgress();
    }

    @Override
    public void onLoadChatFailed(ResultMessage message) {
        // Hiding the chat loader also marks the notification read when one was given, so marking
        // happens after both a successful and a failed chat load.
        view.onLoadChatFailed(message);
        view.hideChatLoader();
    }

    @Override
    public void postComment(long id, String text) {
        // TextUtils.isEmpty counts null and "" as empty, while whitespace-only text passes. Empty
        // input never reaches the model.
        if (TextUtils.isEmpty(text)) {
            view.showCommentError(R.string.commentrequired);
            view.hideSendProgress();
            return;
        }
        view.showSendProgress();
        model.postComment(id, text);
    }

}
