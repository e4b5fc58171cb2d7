/*
 * Adds view binding, click wiring and intent-extra loading to ChatListActivityBase, using the
 * AndroidAnnotations view-change notifier. onCreate first registers this activity with its own
 * notifier and reads the myChatMode extra. Only then does it run the base onCreate and set the
 * layout. Every setContentView variant notifies the listener, and onViewChanged then looks up the
 * pager, tabs and buttons, binds their clicks and calls initViews(). The nested Builder makes
 * intents for this activity and can put the myChatMode flag on them.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatActivity_ extends ChatListActivityBase implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. Listeners registered while it is the current scope get its
     * notifyViewChanged calls.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void injectDependencies(Bundle savedInstanceState)
    {
        // Registers with whatever notifier is current. onCreate has just made that notifier this
        // activity's injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * When the intent has no extras or no myChatMode key, the field keeps its previous value,
     * which starts as false in the base class.
     */
    private void loadExtras(){
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("myChatMode")) {
                this.myChatMode = extras_.getBoolean("myChatMode");
            }
        }
    }

    public static ChatActivity_.Builder builder(Context context_){
        return new ChatActivity_.Builder(context_);
    }

    /**
     * Runs after each setContentView. Views missing from the layout come back null and get no
     * listener. initViews() is called last because it uses the tabLayout and viewPager assigned at
     * the top.
     */
    @Override
    public void onViewChanged(HasViews source) {

        viewPager = ((ViewPager) source.internalFindViewById(R.id.pager));
        tabLayout = ((TabLayout) source.internalFindViewById(R.id.tab_layout));
        View menuToggle_ = source.internalFindViewById(R.id.menuToggle);
        View addNewChat_ = source.internalFindViewById(R.id.addNewChat);
        // Both add buttons open the same add-chat dialog.
        View addNewChat2_ = source.internalFindViewById(R.id.addNewChat2);
        if (menuToggle_ != null) {
            menuToggle_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.onMenuClick();
                }
            });
        }
        if (addNewChat_ != null) {
            addNewChat_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.showAddChatDialog();
                }
            });
        }
        if (addNewChat2_ != null) {
            addNewChat2_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ChatActivity_.this.showAddChatDialog();
                }
            });
        }
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Swaps in this activity's notifier for the registration step, then restores the previous
        // one right after the base onCreate, so other scopes keep their own listeners.
        OnViewChangedNotifier previousInjectorScope_ = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        // myChatMode is already read at this point, so the base onCreate and the later initViews()
        // can rely on it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectorScope_);
        // Goes through the overridden setContentView, which fires onViewChanged and so builds the
        // tabs, pager and dialog.
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    /**
     * Reloads the extras so a new intent's myChatMode replaces the stored one. Only the field
     * changes here; the views are not rebuilt.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class Builder
        extends ActivityIntentBuilder<ChatActivity_.Builder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context_) {
            super(context_, ChatActivity_.class);
        }

        /**
         * Stores the flag under the same "myChatMode" key that loadExtras reads.
         */
        public ChatActivity_.Builder setMyChatMode(boolean myChat) {
            return super.extra("myChatMode", myChat);
        }

        /**
         * A support fragment is tried first, then a platform fragment, then an Activity context.
         * From any other context the activity starts without a result, so the request code has no
         * effect there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) this.context), intent, requestCode, this.lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
