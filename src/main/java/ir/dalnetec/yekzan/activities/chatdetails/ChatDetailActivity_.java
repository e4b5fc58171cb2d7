/*
 * Wires the chat detail screen at runtime. onCreate reads the id and notificationId extras into
 * the inherited fields. Setting the layout then makes the notifier call onViewChanged, which looks
 * up each view, attaches click handlers that call the inherited actions, and finally runs
 * initView. The static IntentBuilder writes the same two extras into the launch Intent, so the
 * keys written there and read in readIntentExtras must match. Extras are read before views are
 * bound, so initView already sees the final id.
 */
package ir.dalnetec.yekzan.activities.chatdetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.components.EditTextPlus;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ChatDetailView that only fills in its package-visible view fields and intent values;
 * the screen behaviour stays in the parent.
 */
public final class ChatDetailActivity_
    extends ChatDetailView
    implements HasViews , OnViewChangedListener {

    /**
     * Notifier owned by this instance. onCreate makes it the current one while listeners register,
     * and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    private void initInjection(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // annotationHelper, so onViewChanged runs when this activity's content is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Only keys present in the extras overwrite the fields. A missing key keeps the field's
     * current value, which starts at 0, and hideChatLoader treats a notificationId of 0 as no
     * notification to mark.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // getExtras returns null when the Intent carries no extras at all, so both fields stay
        // unchanged.
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                this.id = extras_.getLong("id");
            }
            if (extras_.containsKey("notificationId")) {
                this.notificationId = extras_.getLong("notificationId");
            }
        }
    }

    /**
     * Entry point for launching this screen, e.g. builder(ctx).setId(12) puts id 12 into the
     * Intent before it is started.
     */
    public static ChatDetailActivity_.IntentBuilder builder(Context context) {
        return new ChatDetailActivity_.IntentBuilder(context);
    }

    /**
     * Called by the notifier after content is set. A lookup returns null when the layout lacks
     * that id, and each listener is attached only to a view that was found.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.profileImage = ((CircleImageView) finder.internalFindViewById(R.id.profileImage));
        this.fullName = ((AppCompatTextView) finder.internalFindViewById(R.id.fullname));
        this.mainChatBody = ((AppCompatTextView) finder.internalFindViewById(R.id.mainChatBody));
        this.commentsList = ((RecyclerView) finder.internalFindViewById(R.id.recycleComments));
        this.commentsProgress = ((ProgressBar) finder.internalFindViewById(R.id.RecycleProgress));
        this.loadMoreButton = ((AppCompatButton) finder.internalFindViewById(R.id.loadMore));
        this.commentInput = ((EditTextPlus) finder.internalFindViewById(R.id.txtCommentBody));
        this.sendProgress = ((ProgressBar) finder.internalFindViewById(R.id.progress));
        this.addCommentButton = ((AppCompatImageButton) finder.internalFindViewById(R.id.addComment));
        this.mainContainer = ((NestedScrollView) finder.internalFindViewById(R.id.mainContainer));
        this.toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        this.commentCount = ((AppCompatTextView) finder.internalFindViewById(R.id.cCommentCount));
        this.dateText = ((AppCompatTextView) finder.internalFindViewById(R.id.cDate));
        this.chatLoader = ((LinearLayoutCompat) finder.internalFindViewById(R.id.chat_loader));
        this.gotoBottomButton = ((AppCompatImageView) finder.internalFindViewById(R.id.gotoBottom));
        this.newItemContainer = ((RelativeLayout) finder.internalFindViewById(R.id.new_item_container));
        this.newCountText = ((AppCompatTextView) finder.internalFindViewById(R.id.new_count));
        // Kept only locally because nothing but its click handler needs it.
        View menuToggle = finder.internalFindViewById(R.id.menuToggle);
        if (this.addCommentButton!= null) {
            this.addCommentButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatDetailActivity_.this.sendComment();
                }

            }
            );
        }
        if (this.loadMoreButton!= null) {
            this.loadMoreButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatDetailActivity_.this.loadOlderComments();
                }

            }
            );
        }
        if (menuToggle!= null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatDetailActivity_.this.openChatList();
                }

            }
            );
        }
        // The new-count text, its container and the go-to-bottom icon all lead to scrollToBottom,
        // which also hides the new-comments badge.
        if (this.newCountText!= null) {
            this.newCountText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatDetailActivity_.this.scrollToBottom();
                }

            }
            );
        }
        if (this.newItemContainer!= null) {
            this.newItemContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatDetailActivity_.this.scrollToBottom();
                }

            }
            );
        }
        if (this.gotoBottomButton!= null) {
            this.gotoBottomButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatDetailActivity_.this.scrollToBottom();
                }

            }
            );
        }
        // Runs last because initView creates the presenter, whose first calls show the chat loader
        // and the comments progress bound above.
        this.initView();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another class than the field expects fails with
        // ClassCastException at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in annotationHelper around initInjection sends the listener registration to
        // this instance's notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousScope_ = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope_);
        // Even after the notifier is restored, the override below still fires annotationHelper,
        // which binds the views and starts the screen.
        setContentView(R.layout.activity_chat_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every content change rebinds the views and runs initView
        // again, creating a new presenter.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras of the replacement Intent; only the fields change, and nothing here
        // requests the chat again.
        readIntentExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ChatDetailActivity_.IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ChatDetailActivity_.class);
        }

        public ChatDetailActivity_.IntentBuilder setId(long id_) {
            // Stored as a long under the same key that readIntentExtras reads with getLong.
            return super.extra("id", id_);
        }

        public ChatDetailActivity_.IntentBuilder setNotificationId(long notificationId_) {
            return super.extra("notificationId", notificationId_);
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, then an Activity
         * context via ActivityCompat. Any other Context starts the Intent without a request code,
         * so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
