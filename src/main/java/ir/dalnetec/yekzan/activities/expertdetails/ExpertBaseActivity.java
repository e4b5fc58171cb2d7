/*
 * Screen for one expert's details. initPresenter creates an ExpertDetailsPresenter, registers this
 * activity as its view and requests the expert by id. The presenter then calls showLoader,
 * followed by onExpertFinal or onError, and then hideLoader. On success the header is filled from
 * the expert, two tabs are added and a pager adapter built from the expert is attached and linked
 * to the tabs. Each callback returns early when stopped is set.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.adapters.ExpertPagerAdapter;
import ir.dalnetec.yekzan.components.ViewPagerFixHeight;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.ExpertFlow;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

public class ExpertBaseActivity extends BaseActivity implements ExpertFlow.ExpertFinal {
    /**
     * Expert id passed to the presenter by both initPresenter and reloadExpert.
     */
    long id;
    private ExpertFlow.ExpertStage2 presenter;
    /**
     * Null until onExpertFinal; populateHeader, setupViewPager and openAskQuestion all read it, so
     * they depend on a successful load.
     */
    private Expert expert;

    LinearLayoutCompat loadingContainer;
    ViewPagerFixHeight viewPager;
    TabLayout tabLayout;
    LinearLayoutCompat errorContainer;
    MaterialButton callButton;
    MaterialButton askQuestionButton;
    AppCompatImageView actionIconEnabled;
    AppCompatImageView actionIconDisabled;
    AppCompatTextView nameText;
    AppCompatTextView jobPositionText;
    LinearLayoutCompat cityContainer;
    AppCompatTextView cityText;
    CircleImageView mainImageView;
    AppCompatImageView backImageView;

    private void setupViewPager(){
        // The page index is saved before the adapter is replaced and restored after it.
        int currentItem = viewPager.getCurrentItem();

        ExpertPagerAdapter sectionsPagerAdapter = new ExpertPagerAdapter(getSupportFragmentManager(), tabLayout, expert);
        viewPager.setAdapter(sectionsPagerAdapter);

        viewPager.setCurrentItem(currentItem);
    }

    private void setupTabs(){
        setupViewPager();

        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        // Swipes move the tab selection through this listener, and the tab listener below moves
        // the pager, which keeps the two in step both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupTabItems(){

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(R.string.about_expert);
        // Tabs are added in order, so this one is position 0 and the next is position 1;
        // onTabSelected passes these positions to the pager.
        tab1.setTag("AboutExpertFragment");
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(R.string.answer_to_question);
        tab2.setTag("ExpertAnswersFragment");
        tabLayout.addTab(tab2);

        applyTabTypeface(tabLayout);
    }

    private void populateHeader(){

        AppUtils.loadImage(mContext, backImageView, expert.getBackImage());
        AppUtils.loadImage(mContext, mainImageView, expert.getMainImage());

        boolean callAvailable = true;
        boolean questionAvailable = true;

        // A null flag counts as inactive. For example, activeQuestion null with activeCall true
        // hides the ask button, keeps the call button and shows the enabled icon.
        if (expert.getActiveQuestion() == null || !expert.getActiveQuestion()) {
            questionAvailable = false;
            askQuestionButton.setVisibility(View.GONE);
        }

        if (expert.getActiveCall() == null || !expert.getActiveCall()) {
            callAvailable = false;
            callButton.setVisibility(View.GONE);
        }

        // The action icon is shown as enabled when at least one contact option is active.
        if (callAvailable || questionAvailable) {
            actionIconEnabled.setVisibility(View.VISIBLE);
            actionIconDisabled.setVisibility(View.GONE);
        }
        else {
            actionIconEnabled.setVisibility(View.GONE);
            actionIconDisabled.setVisibility(View.VISIBLE);
        }

        nameText.setText(expert.getName());
        jobPositionText.setText(expert.getJobPosition());

        // A null or empty city hides the whole row; cityText is set only when there is a city.
        if (TextUtils.isEmpty(expert.getCity())) {
            cityContainer.setVisibility(View.GONE);
        }
        else {
            cityText.setText(expert.getCity());
        }
    }

    void goBack() {
        super.onBackPressed();
    }

    void initPresenter() {
        backPressType = BackPressType.Back;
        presenter = new ExpertDetailsPresenter();
        // The view must be attached before loadExpert, because the presenter calls showLoader on
        // it immediately.
        presenter.next(this);
        presenter.loadExpert(id);
    }

    void openAskQuestion() {
        // Passes the loaded expert's id, name and main image to the ask screen, so it relies on
        // onExpertFinal having run.
        AskQuestionActivity_.intent(mContext).expertId(expert.getId()).expertName(expert.getName()).expertPicture(expert.getMainImage()).start();
    }

    void showNotAvailableToast() {
        ContextUtils.showToast(mContext, "\u0633\u0631\u0648\u06cc\u0633 \u062a\u0645\u0627\u0633 \u062a\u0644\u0641\u0646\u06cc \u0628\u0647 \u0632\u0648\u062f\u06cc \u062f\u0631 \u0646\u0633\u062e\u0647 \u0647\u0627\u06cc \u0628\u0639\u062f\u06cc \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0631\u0627\u0626\u0647 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.");
    }

    @Override
    public void showLoader() {
        // Once the activity is stopped, presenter callbacks leave the views untouched.
        if (stopped) {
            return;
        }

        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (stopped) {
            return;
        }

        loadingContainer.setVisibility(View.GONE);
    }

    void reloadExpert() {
        // Same presenter and id; the result comes back through the same onExpertFinal or onError
        // callbacks.
        presenter.loadExpert(id);
    }

    @Override
    public void onExpertFinal(Expert expert) {
        if (stopped) {
            return;
        }

        errorContainer.setVisibility(View.GONE);
        this.expert = expert;
        populateHeader();
        setupTabItems();
        setupTabs();
    }

    @Override
    public void onError(ResultMessage error) {
        if (stopped) {
            return;
        }

        // Only the error container is shown here; the presenter calls hideLoader right after this.
        errorContainer.setVisibility(View.VISIBLE);
    }
}
