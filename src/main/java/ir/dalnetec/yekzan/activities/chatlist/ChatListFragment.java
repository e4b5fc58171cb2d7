/*
 * Binds ChatListBaseFragment to its layout and arguments. onCreate reads the "page" and
 * "chatListType" arguments before the base onCreate runs. onCreateView falls back to inflating
 * fragment_chat_list. onViewCreated then fires onViewChanged, which looks up the four view fields,
 * wires retry to reload, and calls initLoad. View fields live only between onViewCreated and
 * onDestroyView.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.ChatListType;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatListFragment
    extends ChatListBaseFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier; only listeners registered while it is swapped in during onCreate
     * receive this fragment's view-changed event.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener inside init_ attach this fragment to its
        // own notifier; the previous one is restored once creation finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so page and listType already hold their argument values when
        // the base class creates itself.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; otherwise the layout is inflated with
        // attachToRoot false, since the fragment's container attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chat_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared so the fragment does not hold a destroyed view hierarchy; the
        // next onViewCreated binds a fresh set.
        contentView_ = null;
        recyclerView = null;
        progressBar = null;
        retryButton = null;
        swipeRefresh = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or missing keys leave page and listType at whatever value the base
        // class starts them with.
        if (args_!= null) {
            if (args_.containsKey("page")) {
                page = args_.getInt("page");
            }
            if (args_.containsKey("chatListType")) {
                listType = (ChatListType) args_.getSerializable("chatListType");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has set contentView_, so the lookups in onViewChanged search
        // the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView_ = this.contentView_;
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // yield null fields.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.chatListRecycle);
        progressBar = hasViews.internalFindViewById(R.id.progress);
        retryButton = hasViews.internalFindViewById(R.id.retry);
        swipeRefresh = hasViews.internalFindViewById(R.id.swipe_refresh);
        // The listener is attached only when the layout contains a retry view; each tap calls
        // reload again.
        if (retryButton!= null) {
            retryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChatListFragment.this.reload();
                }

            }
            );
        }
        // Runs after all view fields are assigned, so initLoad can use them; any of them may be
        // null if the layout lacks that id.
        initLoad();
    }

    public static ChatListFragment.ChatListFragmentBuilder_ builder() {
        return new ChatListFragment.ChatListFragmentBuilder_();
    }

    /**
     * Collects arguments into a Bundle. chatListType is stored under the same "chatListType" key
     * that injectFragmentArguments_ reads back. build attaches the bundle and returns the fragment
     * typed as the base class.
     */
    public static class ChatListFragmentBuilder_
        extends FragmentBuilder<ChatListFragment.ChatListFragmentBuilder_, ChatListBaseFragment>
    {

        public ChatListFragment.ChatListFragmentBuilder_ chatListType(ChatListType chatListType) {
            args.putSerializable("chatListType", chatListType);
            return this;
        }

        public ChatListBaseFragment build() {
            ChatListFragment fragment_ = new ChatListFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
