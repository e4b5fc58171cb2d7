/*
 * Screen that shows paged transactions in a RecyclerView. initPresenter creates the presenter and
 * requests page 1. The first grid builds the adapter; later grids are appended to that same grid,
 * and the adapter's index callback requests the next page while more remain. Loader and
 * retry-panel visibility depend on pageNumber: page 1 uses the full-screen loader and the retry
 * panel, and later pages use the small progress bar. Error results either log the user out or show
 * a dialog.
 */
package ir.dalnetec.yekzan.activities.transaction;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.adapters.TransactionAdapter;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionDoneListener;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionFinalStepListener;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.TransactionGrid;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class TransactionView extends BaseActivity implements TransactionDoneListener {

    /**
     * These views are bound by the subclass once the layout is set, and are null before that.
     */
    LinearLayoutCompat preLoader;

    LinearLayoutCompat retryPanel;

    RecyclerView recyclerContent;

    ProgressBar dataProgress;

    AppCompatTextView noTransactionText;

    private TransactionFinalStepListener presenter;
    private TransactionAdapter adapter;
    private boolean hasMorePages;
    /**
     * Page counter starting at 1. loadNextPage increments it before requesting, and retryLoad
     * requests the current value again.
     */
    private int pageNumber = 1;
    private TransactionGrid grid;

    private void loadNextPage() {
        pageNumber++;
        presenter.loadPage(pageNumber);
    }

    /**
     * On the first page the layout manager and adapter are built over grid.getData(). Later pages
     * only call notifyDataSetChanged, after onGrid has appended the new rows to this.grid.
     */
    private void renderGrid(boolean isLoadMore) {
        if (!isLoadMore) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerContent.setLayoutManager(layoutManager);
            adapter = new TransactionAdapter(mContext, grid.getData(), new IndexCallback() {
                @Override
                public void onIndex(int index) {
                    // While more pages remain, each index the adapter reports requests the next
                    // page.
                    if (hasMorePages) loadNextPage();
                }
            });
            recyclerContent.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

    }

    @Override
    public void onGrid(TransactionGrid grid) {
        // Callbacks can arrive after the activity is destroyed; in that case the views are left
        // untouched.
        if (destroyed) return;
        if (this.grid == null) {
            // An empty first page shows the no-transaction text but still builds an empty list.
            if (grid.getData().size() == 0) {
                noTransactionText.setVisibility(View.VISIBLE);
            }
            this.grid = grid;
            renderGrid(false);
        } else {
            // Appends the new page. For example, 20 rows plus 20 against a total of 45 gives 40,
            // so hasMorePages stays true.
            this.grid.addDataRange(grid.getData());
            renderGrid(true);
        }

        // More pages remain while fewer items than the total are loaded
        hasMorePages = this.grid.getData().size() < this.grid.getTotalCount();
        // Hides the retry panel once the first page loads, for example after a successful retry.
        if (pageNumber == 1) retryPanel.setVisibility(View.GONE);
    }

    void openProfile() {
        ViewProfileActivity_.intentBuilder(mContext).start();
    }

    void initPresenter() {

        backPressType = BackPressType.Back;

        presenter = new TransactionPresenter();
        // The view must be attached before loadPage, because the presenter calls showLoader
        // straight away.
        presenter.proceedNext(this);
        presenter.loadPage(pageNumber);
    }

    void retryLoad() {
        presenter.loadPage(pageNumber);
    }

    @Override
    public void showLoader() {
        if (destroyed) return;
        // Page 1 shows the full-screen loader; later pages show the smaller progress bar.
        if (pageNumber == 1)
            preLoader.setVisibility(View.VISIBLE);
        else
            dataProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (destroyed) return;
        preLoader.setVisibility(View.GONE);
        dataProgress.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        if (destroyed) return;

        String text;

        // A message of "401" logs out with no dialog.
        if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 401) {
            logout();
            return;
        }

        // Codes 2 and 503 are shown as localized messages, anything else as received
        if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 2)
            text = getString(R.string.errorloadingdata);
        else if (StringUtils.parseIntSafe(resultMessage.getMessageText())==503)
            text = getString(R.string.responsecode503);
        else
            text = resultMessage.getMessageText();

        AppUtils.showResultDialogWithListener(activity, ResultStatus.Error, getString(R.string.error), text, new Dismissible() {
            @Override
            public void dismiss() {
                // Only a failed first page leaves the retry panel visible after the dialog closes.
                if (pageNumber == 1) retryPanel.setVisibility(View.VISIBLE);
            }
        });
    }

}
