/*
 * Shows a paged list of questions, optionally filtered by category, and asks for the next page
 * when the adapter reports an index. initPresenter wires a QuestionListController, resets paging
 * and sends the first request. Each request passes through the controller to the network source,
 * and the answer returns in onListFinal or onError. loadType decides which indicator is shown and
 * how a result is merged: NewFresh replaces the list, LoadByCategory swaps the grid's data, and
 * LoadMore appends. Results that arrive while stopped are dropped, and the same page is requested
 * again in onStart.
 */
package ir.dalnetec.yekzan.activities.questions;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.adapters.CategoryAdapter;
import ir.dalnetec.yekzan.adapters.QuestionAdapter;
import ir.dalnetec.yekzan.enums.QuestionLoadType;
import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.interfaces.QuestionListFlow;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.StringUtils;
import ir.dalnetec.yekzan.utility.helper.TeamListRequest;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

import java.util.List;

public class QuestionListFragment extends Fragment
        implements QuestionListFlow.QuestionListFinal {

    private static final String TAG = QuestionListFragment.class.getSimpleName();

    ProgressBar progressBar;
    RecyclerView recyclerView;
    AppCompatSpinner categorySpinner;
    RelativeLayout categoryWrap;
    LinearLayoutCompat preLoader;
    LinearLayoutCompat retryPanel;
    MaterialButton retryButton;
    AppCompatTextView noQuestionText;

    private List<Category> categories;
    private RecyclerView.Adapter adapter;
    private QuestionGrid questionGrid;
    private QuestionListFlow.QuestionListStage2 controller;

    /**
     * Recomputed after each result and cleared by onError. While it is false, the adapter's index
     * callback requests no further page.
     */
    private boolean hasMore = true;
    private boolean isStopped = false;
    /**
     * Set when a result was dropped while stopped; onStart then asks for the same page again.
     */
    private boolean resultDropped = false;

    /**
     * Starts as NewFresh. loadMore switches it to LoadMore, and filterByCategory switches it to
     * LoadByCategory.
     */
    private QuestionLoadType loadType = QuestionLoadType.NewFresh;
    private int pageNumber = 1;
    private long categoryId = 0;

    /**
     * Filled from the "myData" argument. When true, the user's own questions are requested and the
     * category filter is hidden.
     */
    boolean showMyData = false;

    /**
     * Search text from the "key" argument, sent with each page request.
     */
    String key = "";

    /**
     * pageNumber moves forward before the request, so a failed load-more stays on the page that
     * failed and retry asks for that page.
     */
    private void loadMore() {
        loadType = QuestionLoadType.LoadMore;
        ++pageNumber;
        requestQuestions();
    }

    private void loadCategories() {
        new TeamListRequest(30, "questionandanswer").loadCategories(new CategoryCallback() {
            @Override
            public void onCategories(List<Category> categoryList) {
                // Categories that arrive after the view is gone have nothing to fill.
                if (categorySpinner == null || getContext() == null) return;
                categories = categoryList;

                // A placeholder with id 0 goes first. 0 is also the initial categoryId, so picking
                // it matches the unfiltered start value.
                Category cat = new Category();
                cat.setId(0L);
                cat.setTitle(getContext().getString(R.string.filter_by_category));
                categories.add(0, cat);

                CategoryAdapter adapter = new CategoryAdapter(
                        getContext(), R.layout.spinner_item_category_filter, categories);
                categorySpinner.setAdapter(adapter);

                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner reports the initial selection once an adapter is set. During
                        // the first (NewFresh) load, and for the category already shown, that
                        // report is ignored so the first page is not requested twice. Once
                        // onListFinal switches the type, each other selection reloads the list.
                        if(loadType != QuestionLoadType.NewFresh && categories.get(position).getId() != categoryId) {
                            filterByCategory(position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onResult(ResultMessage errorMessage) {
                if (getContext() == null) return;
                String message = errorMessage.getMessageText();
                // A message parsing to 2 is what QuestionListRemoteSource sends when a request
                // fails; it is shown as the generic loading error.
                if (StringUtils.parseIntSafe(message) == 2) {
                    message = getString(R.string.errorloadingdata);
                }
                ContextUtils.showToast(getContext(), message);
            }
        });
    }

    private void requestQuestions() {
        showLoading(true);
        controller.requestPage(showMyData, pageNumber, categoryId, key);
    }

    /**
     * NewFresh uses the full-screen preLoader and the other load types use the small progressBar,
     * so hiding must happen before loadType changes.
     */
    private void showLoading(boolean show) {
        if (show) {
            retryPanel.setVisibility(View.GONE);
            if (loadType == QuestionLoadType.NewFresh) {
                preLoader.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadType == QuestionLoadType.NewFresh) {
                preLoader.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void updateList(boolean notifyOnly) {
        // A full build creates a new layout manager and a QuestionAdapter over questionGrid's
        // data. notifyOnly only redraws the existing adapter, so a full build must have run first.
        if (!notifyOnly) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new QuestionAdapter(getContext(), questionGrid.getData(), showMyData, new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    // Each index report from the adapter asks for the next page only while hasMore
                    // holds.
                    if (hasMore) {
                        loadMore();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void filterByCategory(int position) {
        // Restarts paging at 1 for the chosen category; onListFinal then replaces the grid's data
        // instead of appending.
        loadType = QuestionLoadType.LoadByCategory;
        categoryId = categories.get(position).getId();
        pageNumber = 1;
        requestQuestions();
    }

    @Override
    public void onListFinal(QuestionGrid wrapper) {
        // While stopped, the result is not shown; resultDropped makes onStart request the same
        // page again.
        if (isStopped) {
            resultDropped = true;
            return;
        }

        retryPanel.setVisibility(View.GONE);
        // Runs before the switch so the indicator that matches the current loadType is the one
        // hidden.
        showLoading(false);
        switch (loadType) {
            case NewFresh:
                if (wrapper.getData().size() == 0 && showMyData) {
                    noQuestionText.setVisibility(View.VISIBLE);
                }
                questionGrid = wrapper;
                updateList(false);
                // after the first load, category selections reload the list
                loadType = QuestionLoadType.LoadByCategory;
                break;
            case LoadByCategory:
                // The totals are copied as well, because hasMore below compares against the new
                // category's total.
                questionGrid.changeDataRange(wrapper.getData());
                questionGrid.setTotalCount(wrapper.getTotalCount());
                questionGrid.setTotalPageCount(wrapper.getTotalPageCount());
                updateList(true);
                break;
            case LoadMore:
                questionGrid.addDataRange(wrapper.getData());
                updateList(true);
                break;
        }
        // For example, with totalCount 45, 20 loaded items give true. After a LoadMore adds 25
        // more, 45 < 45 is false and index reports stop requesting pages.
        hasMore = questionGrid.getData().size() < questionGrid.getTotalCount();
    }

    public void initPresenter() {
        // Called once the views are bound. A new controller per view delivers its results to this
        // fragment.
        controller = new QuestionListController();
        controller.next(this);
        // A new view, also one rebuilt for the retained instance after a rotation, starts with a
        // first load of its own.
        loadType = QuestionLoadType.NewFresh;
        pageNumber = 1;
        categoryId = 0;
        resultDropped = false;
        if (showMyData) {
            // The user's own list has no category filter, so categories are not loaded.
            categoryWrap.setVisibility(View.GONE);
        } else {
            loadCategories();
        }

        requestQuestions();
    }

    void retry() {
        // Repeats the last request with the current loadType, pageNumber and categoryId.
        requestQuestions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its fields and controller, is kept across activity recreation while
        // its view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        // Cleared before any repeated request so that its answer is not dropped again.
        isStopped = false;
        super.onStart();
        if (resultDropped) {
            resultDropped = false;
            requestQuestions();
        }
    }

    @Override
    public void onStop() {
        isStopped = true;
        super.onStop();
    }

    @Override
    public void onError(ResultMessage error) {
        if (isStopped) {
            resultDropped = true;
            return;
        }

        showLoading(false);
        // Stops further load-more requests until a successful result recomputes hasMore.
        hasMore = false;
        // Only a failed first load shows the retry panel; later failures keep the current list
        // visible.
        if (loadType == QuestionLoadType.NewFresh) {
            retryPanel.setVisibility(View.VISIBLE);
        }
        // A 401 from QuestionListRemoteSource opens the login screen and skips the toast.
        if (StringUtils.parseIntSafe(error.getMessageText()) == 401) {
            LoginActivity_.createIntentBuilder(getContext()).start();
            return;
        }

        String message = error.getMessageText();
        if (StringUtils.parseIntSafe(message) == 2) {
            message = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(message) == 503) {
            message = getString(R.string.responsecode503);
        }
        ContextUtils.showToast(getContext(), message);
    }
}
