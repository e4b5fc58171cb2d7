/*
 * Shows one paged chat list of a given list type. It asks ChatListPresenterImpl for pages and gets
 * them back in onChatsFinal or onError. initLoad requests the current page. When the adapter
 * reports an index, the next page is loaded while hasMore holds. Swipe-to-refresh requests index
 * 0, whose items are put in front only if newer than lastId. Results that arrive while stopped are
 * dropped and flagged, and onStart asks again. The instance is retained, so its state survives
 * configuration changes.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.adapters.ChatAdapter;
import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.interfaces.ChatListFlow;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Chat;
import ir.dalnetec.yekzan.model.ChatGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ChatListBaseFragment extends Fragment implements ChatListFlow.ChatListFinal {

    private final static String TAG = ChatListBaseFragment.class.getSimpleName();

    private ChatListFlow.ChatListStage2 presenter;

    ProgressBar progressBar;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;

    MaterialButton retryButton;
    private RecyclerView.Adapter adapter;
    /**
     * Null until the first result arrives. Later results are merged into it instead of replacing
     * it.
     */
    private ChatGrid chatGrid;

    private boolean stopped=false;
    /**
     * Set when a result was dropped while stopped; onStart then asks for that page again.
     */
    private boolean resultDropped=false;
    /**
     * Recomputed from the total count after each result, and set to false by onError. While false,
     * scrolling loads no more pages.
     */
    private boolean hasMore=true;
    private boolean refreshing =false;
    /**
     * Highest first-item id seen so far (pages come newest first). Refresh results are filtered
     * against it.
     */
    private long lastId=0;



    /**
     * Number of the last page requested, starting at 1. A request with index 0 is a refresh.
     */
    int page=1;
    ChatListType listType;

    /**
     * The list type starts as Recent. The presenter is created and linked back to this fragment
     * here, before any view exists.
     */
    public ChatListBaseFragment(){

        listType = ChatListType.Recent;
        this.presenter = new ChatListPresenterImpl();
        presenter.next(this);
    }

    /**
     * page is raised before the request, so it always names the last page asked for, which
     * reload() and onStart reuse.
     */
    private void loadNextPage(){

        page++;
        loadChats(page);
    }
    private void setupRefresh() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                refreshing = true;
                // The swipe spinner is turned off at once. The fragment's own progress bar shows
                // the pending load instead.
                loadChats(0);
                swipeRefresh.setRefreshing(false);
            }
        });
    }


    private void updateLastId(List<Chat> chats){

        // Only the id of the first element, the newest of the page, is compared.
        if(chats!=null && chats.size()>0 && chats.get(0).getId()>lastId)
            lastId = chats.get(0).getId();
    }

    private void setLoading(boolean isLoading) {

        if (isLoading) {

            retryButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {

            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * false builds a new layout manager and a new adapter over chatGrid's data. true only notifies
     * the adapter built earlier, so the first call must be with false.
     */
    private void updateList(boolean refresh){

        if(!refresh){

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ChatAdapter(getActivity(), getContext(), chatGrid.getData(), new IndexCallback() {

                @Override
                public void onIndex(int index) {

                    // The adapter calls this with an item index. The index value is not used; it
                    // only triggers the next page while more exist.
                    if(hasMore) loadNextPage();
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        } else {

            adapter.notifyDataSetChanged();
        }
    }

    private void loadChats(int index) {

        setLoading(true);
        presenter.requestPage(listType, index);
    }

    @Override
    public void onChatsFinal(ChatGrid result) {

        if (stopped) {
            resultDropped = true;
            return;
        }

        retryButton.setVisibility(View.GONE);

        // The first result becomes the grid itself. Later results are added to it at the front
        // (refresh) or at the end (next page).
        if(chatGrid !=null){

            boolean refresh = true;
            // On refresh, nothing is added unless the first returned item is newer than lastId.
            if(this.refreshing){

                // only chats newer than the last known id are prepended
                if(result.getData()!=null && result.getData().size()>0 && result.getData().get(0).getId()>lastId){

                    final int length = result.getData().size();
                    List<Chat> newerChats = new ArrayList<>();
                    // The page order, newest first, is kept. For example, ids [7,6,5] with lastId 5
                    // give [7,6].
                    for(int i=0;i<length;i++)
                        if(result.getData().get(i).getId()>lastId)
                            newerChats.add(result.getData().get(i));
                    this.chatGrid.addDataRangeAtFirst(newerChats);
                    updateList(refresh);
                }
            }
            else {
                // Next-page results are appended at the end. Refresh is handled separately above.
                this.chatGrid.addDataRange(result.getData());
                updateList(refresh = true);
            }
        }
        else {

            this.chatGrid = result;
            updateList(false);
        }

        setLoading(false);

        // For example, 20 loaded chats with a total of 45 keep hasMore true, while 45 of 45 set it
        // false.
        this.hasMore = this.chatGrid.getData().size()>=this.chatGrid.getTotalCount()?false:true;
        // lastId is updated from the whole result, not from the filtered list.
        updateLastId(result.getData());

        // Cleared so the next page result is appended, not filtered as a refresh.
        this.refreshing = false;
    }

    void initLoad() {

        // Clears any old dropped-result flag, then loads the current page and sets up the
        // swipe-refresh listener.
        resultDropped = false;
        loadChats(this.page);
        setupRefresh();
    }

    void reload() {

        loadChats(this.page);
    }

    @Override
    public void onError(ResultMessage result) {

        if (stopped) {
            resultDropped = true;
            return;
        }

        retryButton.setVisibility(View.VISIBLE);

        setLoading(false);
        // Paging stops until a later successful result recomputes hasMore, for example after a
        // retry.
        hasMore = false;
        // A failed refresh must not filter the next result as one.
        refreshing = false;
        if(StringUtils.parseIntSafe(result.getMessageText()) == HttpURLConnection.HTTP_UNAUTHORIZED){

            // A "401" result opens the login screen, and no toast is shown.
            LoginActivity_.createIntentBuilder(getContext()).start();
            return;
        } else if(StringUtils.parseIntSafe(result.getMessageText()) == HttpURLConnection.HTTP_UNAVAILABLE)
            ContextUtils.showToast(getContext(), getString(R.string.responsecode503));
        else if(StringUtils.parseIntSafe(result.getMessageText()) == 2)
            ContextUtils.showToast(getContext(), getString(R.string.errorloadingdata));
        else
            ContextUtils.showToast(getContext(), result.getMessageText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps chatGrid, page, lastId and the presenter across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {

        // Cleared before anything else so the reload below can deliver its result.
        stopped = false;

        super.onStart();
        if (resultDropped) {
            resultDropped = false;
            // A refresh still under way is asked for again as a refresh.
            loadChats(refreshing ? 0 : this.page);
        }
    }

    @Override
    public void onStop() {

        // From here on, results are dropped and flagged until onStart.
        stopped = true;

        super.onStop();
    }
}
