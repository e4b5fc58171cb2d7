/*
 * Screen that shows one chat and its comments. It asks the presenter for the chat and a first page
 * of comments, then keeps one shared list: older pages are prepended to it and newer comments
 * appended. The lowest and highest comment ids seen serve as cursors for the next requests. A
 * 30-second poll fetches comments after the newest id, and a badge counts arrivals below the
 * visible area. Presenter callbacks return early while stopped is set, and a failure logs out,
 * shows a toast or opens a dialog depending on its message text.
 */
package ir.dalnetec.yekzan.activities.chatdetails;

import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import ir.dalnetec.yekzan.adapters.CommentAdapter;
import ir.dalnetec.yekzan.activities.chatlist.ChatActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.CommentLoadType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.CommentFlow;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.Comment;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.ReportReasonDialog;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatDetailView extends BaseActivity implements CommentFlow.CommentFinal {

    private static final String TAG = ChatDetailView.class.getSimpleName();
    CircleImageView profileImage;
    AppCompatTextView fullName;
    AppCompatTextView mainChatBody;
    RecyclerView commentsList;
    ProgressBar commentsProgress;
    AppCompatButton loadMoreButton;
    EditTextPlus commentInput;
    ProgressBar sendProgress;
    AppCompatImageButton addCommentButton;
    NestedScrollView mainContainer;
    Toolbar toolbar;
    AppCompatTextView commentCount;
    AppCompatTextView dateText;
    LinearLayoutCompat chatLoader;
    AppCompatImageView gotoBottomButton;
    RelativeLayout newItemContainer;
    AppCompatTextView newCountText;
    /**
     * Set from the launch extras before initView runs; 0 when none was given.
     */
    long id = 0;
    /**
     * Only a positive value is sent to markNotificationRead.
     */
    long notificationId;
    /**
     * Passed to CommentAdapter when the adapter is built, so later changes must happen in place
     * for the adapter to see them.
     */
    private List<Comment> comments = new ArrayList<>();
    private RecyclerView.Adapter commentAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private CommentFlow.CommentStage2 presenter;
    private Chat chat;
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Paging cursors: oldestCommentId is the beforeId for load-more, and newestCommentId is the
     * afterId for polling and after sending. A value of 0 means no comment has been seen yet.
     */
    private long oldestCommentId = 0;
    private long newestCommentId = 0;
    /**
     * Once true, hideCommentsProgress stops showing the load-more button again.
     */
    private boolean allOlderLoaded = false;
    private boolean paused = false;
    /**
     * The client trims every received batch to this size and compares against it; a page shorter
     * than this means nothing older remains.
     */
    private final int pageSize = 5;

    private void initPresenter() {
        // setView must come before the loads because both update the view at once; the First
        // request passes 0 for both cursors.
        presenter = new ChatDetailPresenter();
        presenter.setView(this);
        presenter.loadChat(id);
        presenter.requestComments(CommentLoadType.First, id, 0, 0);
    }

    private void showChatInfo() {
        // Expects chat to be set; only onChatLoaded calls this, right after storing it.
        AppUtils.loadImage(mContext, profileImage, chat.getAvatarImgae());
        fullName.setText(chat.getFullName());
        // The title is rendered as HTML, so markup in it shows as formatting.
        mainChatBody.setText(Html.fromHtml(chat.getTitle()));
        commentCount.setText(mContext.getResources().getString(R.string.comment_param,
                chat.getCommentCount()));
        dateText.setText(chat.getLocalCreateDate());
    }

    // Polls for new comments every 30 seconds while the screen is not paused
    private void startAutoRefresh() {
        // Ticks are produced on the io scheduler and delivered on the main thread, so the
        // presenter and view calls inside run on the UI thread. The subscription is kept so that
        // onDestroy can dispose it.
        subscription = Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!paused) {
                            presenter.requestComments(CommentLoadType.New,
                                    id, newestCommentId, 0);
                        }

                    }
                });
    }

    private void hideLoadMore() {
        // The flag is set before the button is hidden, so hideCommentsProgress, which runs right
        // after the load result, does not show the button again.
        allOlderLoaded = true;
        loadMoreButton.setVisibility(View.GONE);
    }

    private void showNewCommentsBadge(List<Comment> list) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) commentsList
                .getLayoutManager();
        // The badge shows only when something arrived and the list's last item is below the last
        // visible row. Example: 12 comments after appending give a last index of 11; with row 8
        // the last visible, 11 > 8, so the badge appears.
        if (list.size() > 0 && comments.size() - 1 > linearLayoutManager
                .findLastVisibleItemPosition()) {
            // A badge that is already visible adds to its shown count, e.g. "2" plus 3 new becomes
            // "5"; otherwise it starts at the new count.
            if (newItemContainer.getVisibility() == View.VISIBLE) {
                int previous = StringUtils
                        .parseIntSafe(newCountText.getText()
                                .toString());
                newCountText.setText(previous + list.size() + "");
            } else {
                newItemContainer.setVisibility(View.VISIBLE);
                newCountText.setText(list.size() + "");
            }
        }
    }

    /**
     * A refresh only notifies. This relies on the adapter holding the same list object that Old,
     * New and Add append to, so reassigning this.comments after setup leaves the adapter on the
     * old list. Before any adapter exists, a refresh builds it as the first page does.
     */
    private void setupCommentList(boolean requestRefresh) {
        if (!requestRefresh || commentAdapter == null) {
            layoutManager = new LinearLayoutManager(activity);
            // Nested scrolling is off so the outer NestedScrollView scrolls the whole page, which
            // is why scrolling to the bottom goes through mainContainer.
            commentsList.setNestedScrollingEnabled(false);
            commentsList.setLayoutManager(layoutManager);
            this.commentAdapter = new CommentAdapter(mContext, activity, comments);
            commentsList.setAdapter(commentAdapter);
            commentsList.setHasFixedSize(true);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentsLoaded(CommentLoadType type, List<Comment> comments) {
        if (stopped) return;
        // Keep at most one page of the received comments
        if (comments.size() > pageSize) {
            // Keeps the first pageSize items in order, e.g. 8 received become items 0 to 4. The
            // parameter is reassigned and the caller's list is left untouched.
            List<Comment> list = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                list.add(comments.get(i));
            }
            comments = list;
        }
        switch (type) {
            case First:
                // The received list itself becomes the shared list handed to the adapter.
                this.comments = comments;
                setupCommentList(false);
                if (comments.size() < pageSize) {
                    hideLoadMore();
                }
                // Polling starts only after the first page has been shown.
                startAutoRefresh();
                break;
            case Old:
                // Prepends so the older page sits above the comments already shown.
                this.comments.addAll(0, comments);
                setupCommentList(true);
                if (comments.size() < pageSize) {
                    hideLoadMore();
                }
                break;
            case New:
                if (this.comments == null) {
                    this.comments = comments;
                } else {
                    this.comments.addAll(comments);
                }
                setupCommentList(true);
                // The badge is computed after the adapter refresh, from the size of the received
                // list.
                showNewCommentsBadge(comments);
                break;
            case Add:
                if (this.comments == null) {
                    this.comments = comments;
                } else {
                    this.comments.addAll(comments);
                }
                setupCommentList(true);
                // Own comment was just sent, so the page jumps to the bottom to show it.
                mainContainer.fullScroll(View.FOCUS_DOWN);
                break;
        }
        if (this.comments != null && this.comments.size() > 0) {
            // Lowest id wins: 0 means unset, and otherwise the first item replaces the stored id
            // only when it is smaller.
            if ((oldestCommentId == 0 || this.comments.get(0).getId() < oldestCommentId)) {
                oldestCommentId = this.comments.get(0).getId();
            }
            // newestCommentId never moves backwards. Example: with 40 stored and a last item of 38
            // the method returns and keeps 40; a last item of 45 replaces it.
            if (newestCommentId != 0 &&
                    this.comments.get(this.comments.size() - 1).getId() <= newestCommentId) {
                return;
            }
            newestCommentId = this.comments.get(this.comments.size() - 1).getId();
        }
    }

    @Override
    public void onChatLoaded(Chat chat) {
        // Results that arrive while stopped is set are dropped, and the views are left untouched.
        if (stopped) return;
        this.chat = chat;
        showChatInfo();
    }

    void loadOlderComments() {
        // Pages backward from oldestCommentId, passing 0 as afterId.
        presenter.requestComments(CommentLoadType.Old, id, 0, oldestCommentId);
    }

    void initView() {
        backPressType = BackPressType.Back;
        initPresenter();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onCommentSent() {
        if (stopped) return;
        // Fetches everything after the newest id as an Add load, which appends and scrolls down.
        // The input is cleared only on this success path.
        presenter.requestComments(CommentLoadType.Add, id, newestCommentId,
                0);
        commentInput.setText("");
    }

    @Override
    public void showSendProgress() {
        if (stopped) return;
        addCommentButton.setVisibility(View.GONE);
        sendProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSendProgress() {
        if (stopped) return;
        addCommentButton.setVisibility(View.VISIBLE);
        sendProgress.setVisibility(View.GONE);
    }

    @Override
    public void showCommentsProgress() {
        if (stopped) return;
        commentsProgress.setVisibility(View.VISIBLE);
        // The load-more button is hidden during any shown load and brought back by
        // hideCommentsProgress unless all older comments are loaded.
        loadMoreButton.setVisibility(View.GONE);
    }

    @Override
    public void hideCommentsProgress() {
        if (stopped) return;
        commentsProgress.setVisibility(View.GONE);
        if (!allOlderLoaded) {
            loadMoreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showChatLoader() {
        if (stopped) return;
        chatLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChatLoader() {
        if (stopped) return;
        chatLoader.setVisibility(View.GONE);
        if (notificationId > 0) {
            presenter.markNotificationRead(notificationId);
        }
    }

    void openChatList() {
        // Starts the chat list without finishing this screen.
        ChatActivity_.builder(mContext).start();
    }

    void sendComment() {
        // The presenter checks for empty text before anything is sent.
        presenter.postComment(id, commentInput.getTextString());
    }

    void scrollToBottom() {
        // Hiding the badge means the next arrivals start counting from zero.
        newItemContainer.setVisibility(View.GONE);
        mainContainer.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onSendCommentFailed(ResultMessage resultMessage) {
        if (stopped) return;
        String msgText;
        // The message text is read as a numeric code. 401 logs out without a toast, 2 and 503 map
        // to string resources, and any other text is shown as it is.
        if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 401) {
            logout();
            return;
        } else if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 2) {
            msgText = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 503) {
            msgText = getString(R.string.responsecode503);
        } else {
            msgText = resultMessage.getMessageText();
        }
        ContextUtils.showToast(mContext, msgText);
    }

    @Override
    public void onLoadCommentsFailed(ResultMessage resultMessage) {
        if (stopped) return;
        String msgText;
        // Same mapping as onSendCommentFailed.
        if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 401) {
            logout();
            return;
        } else if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 2) {
            msgText = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 503) {
            msgText = getString(R.string.responsecode503);
        } else {
            msgText = resultMessage.getMessageText();
        }
        ContextUtils.showToast(mContext, msgText);
    }

    @Override
    public void onLoadChatFailed(ResultMessage resultMessage) {
        if (stopped) return;
        String msg;
        // Unlike the comment handlers there is no case for 2. The error is shown in a dialog, and
        // dismissing it opens the chat list.
        if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 401) {
            logout();
            return;
        } else if (StringUtils.parseIntSafe(
                resultMessage.getMessageText()) == 503) {
            msg = getString(R.string.responsecode503);
        } else {
            msg = resultMessage.getMessageText();
        }
        AppUtils.showResultDialogWithListener(activity,
                ResultStatus.Error,
                getString(R.string.error),
                msg, new Dismissible() {
                    @Override
                    public void dismiss() {
                        openChatList();
                    }
                });
    }

    @Override
    public void showCommentError(int resId) {
        if (stopped) return;
        commentInput.setError(getString(resId));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Adds the report menu to whatever the base class has inflated.
        inflater.inflate(R.menu.option_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item check is made, so every selection opens the report dialog.
        new ReportReasonDialog.Builder()
                .setReportedId(id)
                .setReportSource("chat")
                .setActivity(activity)
                .build()
                .show();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling keeps ticking while paused; the flag only makes each tick skip its request.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling lives until the screen is gone: while stopped it is paused too, so ticks are
        // skipped. subscription stays null until the first page arrives, so the check covers an
        // end before that.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
