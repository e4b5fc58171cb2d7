package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.enums.CommentLoadType;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.util.List;

/**
 * Comment callbacks chained through next; each stage can fetch comments, post one, or report
 * missing items.
 */
public interface CommentFlow {
    interface CommentStarter {
        void attach(CommentStage1 callback, String token);

        /**
         * lessThan and moreThan bound which comments are loaded; type selects how the result is
         * merged.
         */
        void requestComments(CommentLoadType type, long chatId, long lessThan, long moreThan);

        void postComment(long chatId, String phone);

        void onChatMissing(long chatId);
    }

    interface CommentStage1 {
        void next(CommentStage2 callback);

        void requestComments(CommentLoadType type, long chatId, long lessThan, long moreThan);

        void postComment(long chatId, String phone);

        void onChatLoaded(Chat chat);

        void onChatMissing(long chatId);

        void onChatResult(ResultMessage result);

        /**
         * type echoes the CommentLoadType of the request so the receiver knows where to place the
         * comments.
         */
        void onCommentsLoaded(CommentLoadType type, List<Comment> comments);

        void onCommentMissing(long commentId);

        void onDeleteResult(ResultMessage result);

        /**
         * Called when a load returns no comments.
         */
        void onEmpty();

        void onPostResult(ResultMessage result);
    }

    interface CommentStage2 {
        void next(CommentFinal callback);

        void requestComments(CommentLoadType type, long chatId, long lessThan, long moreThan);

        void postComment(long chatId, String phone);

        void onChatRefreshed(Chat chat);

        void onChatMissing(long chatId);

        void onChatResult(ResultMessage result);

        void onCommentsLoaded(CommentLoadType type, List<Comment> comments);

        void onCommentMissing(long commentId);

        void onDeleteResult(ResultMessage result);

        void onEmpty();

        void onPostResult(ResultMessage result);
    }

    interface CommentFinal {
        void onChatLoaded(Chat chat);

        void onChatResult(ResultMessage result);

        void onCommentsLoaded(CommentLoadType type, List<Comment> comments);

        void onDeleteResult(ResultMessage result);

        void onEmpty();

        void onPostResult(ResultMessage result);

        /**
         * The int count is passed on as a progress value.
         */
        void onProgress(int chats);

        void onRefresh();

        void onStop();

        void onDestroy();

        void onPause();

        void onResume();

        void onRetry();
    }
}
