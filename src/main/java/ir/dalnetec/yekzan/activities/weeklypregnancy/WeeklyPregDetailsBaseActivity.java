/*
 * Shows one pregnancy week: a horizontal strip of week buttons, two tabs and a pager holding the
 * week's pages. initView builds the strip and the tabs, creates the presenter and requests
 * weekNumber. The presenter then calls showLoader, onWeek or onResult, and hideLoader back on this
 * activity. Each of these callbacks returns early once the activity is stopped, so late replies
 * leave the screen untouched.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.adapters.WeeklyPagerAdapter;
import ir.dalnetec.yekzan.adapters.WeekNumberAdapter;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyDoneListener;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyFinalStepListener;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeeklyPregDetailsBaseActivity extends BaseActivity
        implements PregnancyDoneListener {

    private static final String TAG = WeeklyPregDetailsBaseActivity.class.getSimpleName();

    /**
     * These defaults apply when the starting intent carries no week or day.
     */
    int weekNumber = 1;
    int dayNumber = 1;
    private PregnancyWeek pregnancyWeek;
    /**
     * Created anew in initView; it holds the model, which in turn holds the remote.
     */
    private PregnancyFinalStepListener presenter;

    public RecyclerView weekButtonsList;
    private RecyclerView.Adapter weekButtonsAdapter;

    TabLayout tabLayout;
    ProgressBar progressBar;
    ViewPager pager;

    private void setupWeekButtons() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        weekButtonsList.setLayoutManager(linearLayoutManager);
        weekButtonsList.setHasFixedSize(true);

        // weeks 1 to 40
        List<Integer> weekNumbers = new ArrayList<>();
        // Button i + 1 is added for each i from 0 to 39, giving weeks 1 to 40.
        for (int i = 0; i < 40; i++) {
            weekNumbers.add(i+1);
        }

        // The current week is passed to the adapter along with the list.
        weekButtonsAdapter = new WeekNumberAdapter(mContext, weekNumbers, weekNumber);
        weekButtonsList.setAdapter(weekButtonsAdapter);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(weekButtonsList);

        // Posted so the offset uses the measured width, since the list reports a width of 0 before
        // layout.
        weekButtonsList.post(new Runnable() {
            @Override
            public void run() {
                int sideMargin = getResources().getDimensionPixelSize(R.dimen.weekly_preg_button_side_margin);
                int widthHeight = getResources().getDimensionPixelSize(R.dimen.weekly_preg_button_width_height);
                // The offset moves the current button near the centre. A 1080 px list with 120 px
                // buttons and a 40 px margin gives (1080 - 120 - 40) / 2 = 460 px.
                int delta = (weekButtonsList.getWidth() - widthHeight - sideMargin) / 2;
                // scroll the current week's button towards the middle of the list
                linearLayoutManager.scrollToPositionWithOffset(weekNumber -1,
                        delta);
            }
        });
    }

    private void setupTabs() {
        TabLayout.Tab tabOne;
        // The tab order flips with is_rtl, but in both cases the state summary tab is the one
        // selected: position 0 for right-to-left layouts, 1 otherwise.
        if (getResources().getBoolean(R.bool.is_rtl)) {
            tabOne = tabLayout.newTab();
            tabOne.setText(R.string.state_summary);
            tabOne.setTag("state_summary");
            tabOne.select();
        } else {
            tabOne = tabLayout.newTab();
            tabOne.setText(R.string.mother_fetus);
            tabOne.setTag("mother_fetus");
        }
        tabLayout.addTab(tabOne);

        TabLayout.Tab tabTwo;
        if (getResources().getBoolean(R.bool.is_rtl)) {
            tabTwo = tabLayout.newTab();
            tabTwo.setText(R.string.mother_fetus);
            tabTwo.setTag("mother_fetus");
        } else {
            tabTwo = tabLayout.newTab();
            tabTwo.setText(R.string.state_summary);
            tabTwo.setTag("state_summary");
            tabTwo.select();
        }
        tabLayout.addTab(tabTwo);

        //Setup fonts
        applyTabTypeface(tabLayout);
    }

    private void setupPager() {
        // A new adapter is built from the latest week each time a week arrives, and dayNumber is
        // passed through to the pages.
        WeeklyPagerAdapter weeklyPagerAdapter = new WeeklyPagerAdapter
                (getSupportFragmentManager(),
                tabLayout, pregnancyWeek, dayNumber);
        // A limit of 2 keeps both pages alive when the user switches tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(weeklyPagerAdapter);
        // Matches the position of the state summary tab selected in setupTabs.
        pager.setCurrentItem(getResources().getBoolean(R.bool.is_rtl) ? 0 : 1);

        // keep the selected tab in sync with the pager; the listeners of an earlier week go first
        pager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab click switches the page
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index.
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onWeek(PregnancyWeek pregnancyWeek) {
        // Replies that arrive after the activity stops are dropped.
        if (stopped)
            return;
        this.pregnancyWeek = pregnancyWeek;
        setupPager();
    }

    void toggleMenu() {
        openStartScreen();
    }

    public void initView() {
        backPressType = BackPressType.StartPoint;

        setupWeekButtons();
        setupTabs();

        // proceedNext must come before loadWeek, because loadWeek calls showLoader on the view
        // straight away.
        presenter = new PregnancyWeekPresenter();
        presenter.proceedNext(this);

        presenter.loadWeek(weekNumber);
    }

    @Override
    public void showLoader() {
        // Loading state: spinner visible, pager hidden. hideLoader reverses it.
        if (stopped)
            return;
        progressBar.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
    }

    @Override
    public void hideLoader() {
        if (stopped)
            return;
        progressBar.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResult(final ResultMessage resultMessage) {
        if (stopped)
            return;

        // A "401" ends the session through logout and shows no dialog.
        if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 401) {
            logout();
            return;
        }

        String text = resultMessage.getMessageText();
        // "2" and "503" get local texts; any other message text is shown as it arrived.
        if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 2) {
            text = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 503) {
            text = getString(R.string.responsecode503);
        }
        AppUtils.showResultDialogWithListener(activity,
                ResultStatus.Error,
                getString(R.string.error),
                text,
                new Dismissible() {
                    @Override
                    public void dismiss() {
                        // Closing the dialog takes the same path as the menu toggle.
                        WeeklyPregDetailsBaseActivity.this.toggleMenu();
                    }
                });
    }

}
