/*
 * Shows the experts of one category as a paged list with a city filter. Initialize sets up the
 * chain activity → ExpertPresenterImpl → repository → API data source, and results come back
 * through the ExpertListFinal callbacks. The city list is obtained first; once it arrives, or its
 * bundled fallback is used, the spinner is built and the current page is requested. Later pages
 * are requested when the adapter reports an index while hasMore is true, and they are appended to
 * expertGrid. Choosing a city restarts at page 1. page is shared state: it is raised before a
 * request and lowered again when a later page fails.
 */
package ir.dalnetec.yekzan.activities.expertlist;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.adapters.ExpertGridAdapter;
import ir.dalnetec.yekzan.interfaces.ExpertListFlow;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpertListActivity extends BaseActivity implements ExpertListFlow.ExpertListFinal {
    private static final String TAG = ExpertListActivity.class.getSimpleName();
    private ExpertGridAdapter adapter;
    LinearLayoutCompat preLoader;
    LinearLayoutCompat retryPanel;
    AppCompatSpinner citySpinner;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Holds every loaded item. Page 1 replaces it and later pages are appended to its data list,
     * which the adapter was given to display.
     */
    private ExpertGrid expertGrid;
    /**
     * Read from the intent extras by the subclass before initialize starts any request.
     */
    long categoryId;
    private int page = 1;
    /**
     * True while fewer items are loaded than the server's total count; it gates loadNextPage.
     */
    private boolean hasMore = true;
    private ExpertListFlow.ExpertListStage2 presenter;
    private List<String> cities;
    private String selectedCity;

    /**
     * page is raised before the request, so showLoader and onListFinal see the new value; onError
     * lowers it if the request fails.
     */
    private void loadNextPage() {
        page++;
        presenter.requestList(categoryId, page, selectedCity);
    }

    private void setupCitySpinner() {
        // The prompt at index 0 shifts every city one place, so spinner positions match indexes in
        // cities.
        cities.add(0, getString(R.string.select_city));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext,
                R.layout.spinner_item_category_filter, cities);
        citySpinner.setAdapter(arrayAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the "select city" prompt and means no city filter
                selectedCity = (position == 0) ? "" : cities.get(position);
                // Resetting to page 1 makes onListFinal replace the list instead of appending to
                // it.
                page = 1;
                presenter.requestList(categoryId, page, selectedCity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void updateExpertList(boolean addition) {
        if (!addition) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            // A fresh layout manager and adapter are made for page 1, so a new city selection
            // replaces what was shown. Each index the adapter reports while hasMore is true asks
            // for the next page.
            adapter = new ExpertGridAdapter(expertGrid.getData(), mContext, activity, new IndexCallback() {

                @Override
                public void onIndex(int index) {
                    if (hasMore) loadNextPage();
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListFinal(ExpertGrid list) {

        if (destroyed) return;

        if (page == 1) {
            expertGrid = list;
            updateExpertList(false);
        } else {
            // Appended pages rely on the adapter sharing expertGrid's list, so it is notified.
            expertGrid.addDataRange(list.getData());
            updateExpertList(true);
        }

        // For example, 20 of 45 items loaded gives true; once all 45 are loaded it becomes false
        // and no further page is requested.
        hasMore = expertGrid.getData().size() < expertGrid.getTotalCount();
        retryPanel.setVisibility(View.GONE);
    }

    @Override
    public void showLoader() {
        if (destroyed) return;
        // The full-screen preloader is used only for the first page with no city chosen; a
        // filtered or later page uses the small progress bar.
        if ((page == 1) && (TextUtils.isEmpty(selectedCity))) {
            retryPanel.setVisibility(View.GONE);
            preLoader.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoader() {
        if (destroyed) return;
        progressBar.setVisibility(View.GONE);
        preLoader.setVisibility(View.GONE);
    }

    @Override
    public void onCitiesFinal(List<String> list) {
        Log.d(TAG, "onGetCityListSuccess: cities.size() = " + list.size());
        if (destroyed) return;
        cities = list;
        setupCitySpinner();
        presenter.requestList(categoryId, page, selectedCity);
    }

    @Override
    public void onError(ResultMessage message) {
        if (destroyed) return;
        // A later page that failed is asked for again by the next load rather than skipped.
        if (page == 1) retryPanel.setVisibility(View.VISIBLE);
        else page--;

        String errorText;
        // The texts "401", "2" and "503" come from ExpertApiDataSource. 401 logs out and returns
        // without a toast; the others show a localized text or the server's message.
        if (StringUtils.parseIntSafe(message.getMessageText()) == 401) {
            logout();
            return;
        } else if (StringUtils.parseIntSafe(message.getMessageText()) == 2) {
            errorText = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(message.getMessageText()) == 503) {
            errorText = getString(R.string.responsecode503);
        } else {
            errorText = message.getMessageText();
        }
        ContextUtils.showToast(mContext, errorText);
    }

    // Falls back to the bundled city list when it could not be loaded
    @Override
    public void onCityListFailed() {
        if (destroyed) return;
        // Copied into an ArrayList because setupCitySpinner inserts the prompt, which the
        // fixed-size list from Arrays.asList would reject.
        cities = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.city_list)));
        setupCitySpinner();
        presenter.requestList(categoryId, page, selectedCity);
    }

    @Override
    public void onCityListLoading() {
        if (destroyed) return;
        preLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Calls the base back handling directly, skipping the override below, which opens the category
     * screen.
     */
    void menuToggle() {
        super.onBackPressed();
    }

    void initialize() {
        // The presenter builds its repository and data source. next must come before loadCityList
        // because the presenter calls back into this view at once.
        presenter = new ExpertPresenterImpl();
        presenter.next(this);
        presenter.loadCityList();
    }

    void retry() {
        presenter.loadCityList();
    }

    @Override
    public void onBackPressed() {
        // Back starts the category screen instead of using the default back handling.
        ExpertCategoryActivity_.newBuilder(mContext).start();
    }
}
