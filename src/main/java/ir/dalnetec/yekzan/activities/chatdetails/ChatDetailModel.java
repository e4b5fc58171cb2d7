/*
 * Sits between the presenter and the repository. Requests from the presenter pass straight to a
 * ChatDetailsRepositoryImpl, and the repository's results and failures come back through these
 * callbacks and go up unchanged to the presenter. The presenter must be set through setPresenter
 * before any callback arrives, because each relay dereferences it without a check.
 */
package ir.dalnetec.yekzan.activities.chatdetails;

import ir.dalnetec.yekzan.enums.CommentLoadType;
import ir.dalnetec.yekzan.interfaces.CommentFlow;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.utility.config.AppConfig;

import java.util.List;

public class ChatDetailModel implements CommentFlow.CommentStage1 {

    private CommentFlow.CommentStage2 presenter;
    private CommentFlow.CommentStarter interactor;

    public ChatDetailModel() {
        // The repository is started with this model as its callback target and with the token as
        // read at construction.
        interactor = new ChatDetailsRepositoryImpl();
        interactor.start(this, AppConfig.getInstance().getToken());
    }

    @Override
    public void requestComments(CommentLoadType loadType, long id, long afterId, long beforeId) {
        interactor.requestComments(loadType, id, afterId, beforeId);
    }

    @Override
    public void onCommentsLoaded(CommentLoadType loadType, List<Comment> comments) {
        presenter.onCommentsLoaded(loadType, comments);
    }

    @Override
    public void onChatLoaded(Chat chat) {
        presenter.onChatRefreshed(chat);
    }

    @Override
    public void setPresenter(CommentFlow.CommentStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCommentSent() {
        presenter.onCommentSent();
    }

    @Override
    public void loadChat(long id) {
        interactor.loadChat(id);
    }

    @Override
    public void markNotificationRead(long notificationId) {
        // Unlike the other requests this one bypasses the repository and passes no callback, so
        // its success or failure never reaches the presenter.
        ServiceApiCalls.markNotificationRead(AppConfig.getInstance().getToken(),
                notificationId);
    }

    @Override
    public void onSendCommentFailed(ResultMessage result) {
        presenter.onSendCommentFailed(result);
    }

    @Override
    public void onLoadCommentsFailed(ResultMessage result) {
        presenter.onLoadCommentsFailed(result);
    }

    @Override
    public void onLoadChatFailed(ResultMessage result) {
        presenter.onLoadChatFailed(result);
    }

    @Override
    public void postComment(long id, String text) {
        interactor.postComment(id, text);
    }

}
