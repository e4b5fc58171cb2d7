/*
 * Runs the calendar settings screen, where a pregnancy toggle chooses between a pregnancy fragment
 * and a period fragment, and only the chosen one is shown and saved. The subclass binds the view
 * fields and then calls initViews, which shows a hint dialog, connects the presenter, loads the
 * stored member info, ensures both fragments exist and applies the stored pregnant flag to the
 * toggle. Saving builds a new MemberInfo from the visible fragment and hands it to the presenter.
 * The presenter reports back through showProgress, hideProgress, onSaveSuccess and onResult. The
 * fragmentSwitching flag coordinates the hint dialog with the per-fragment tutorials.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.ToggleMaterialButton;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.MemberInfoEditFlow;
import ir.dalnetec.yekzan.interfaces.Refreshable;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.model.MemberPregnancyInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;
import ir.dalnetec.yekzan.utility.tutorial.MenuDialog;
import ir.dalnetec.yekzan.utility.tutorial.MenuItem;

public class CalendarSettingsBaseActivity extends BaseActivity implements MemberInfoEditFlow.MemberInfoEditFinal {
    private static final String TAG = "a";
    /**
     * Package-private so the generated subclass can assign these views and fragments in
     * onViewChanged. They are null until then, and every method here that touches them assumes
     * binding has already happened.
     */
    ProgressBar mainProgress;
    ToggleMaterialButton pregnancyToggle;
    RelativeLayout periodInfoContainer;
    RelativeLayout pregnancyInfoContainer;
    NestedScrollView scrollContainer;
    MaterialButton saveButton;
    ProgressBar saveProgress;
    LinearLayoutCompat saveButtonContainer;
    PeriodInfoFragmentBase periodInfoFragment;
    PregnancyInfoFragmentBase pregnancyInfoFragment;
    /**
     * Kept when the intent has no "backType" extra; initViews copies it into backPressType, and
     * handleBackPress switches on it.
     */
    BackPressType requestedBackPressType = BackPressType.Back;
    /**
     * Set in initViews from AppConfig, or to an empty MemberInfo when none is stored, so it is
     * non-null from then on; each save starts from it.
     */
    private MemberInfo memberInfo;
    /**
     * True from showHintDialog until the hint's own tutorial has been posted and run. While it is
     * true, updateInfoVisibility still switches containers but skips its own tutorial, so the two
     * are not started together.
     */
    private boolean fragmentSwitching;
    private MemberInfoEditFlow.MemberInfoEditStage2 presenter;

    /**
     * Reuses a fragment already registered under its tag, so a recreated activity does not get a
     * second copy added to the same container. Each fragment gets its own transaction, which is
     * committed even when empty. commit only schedules the work, so the fragments are not yet
     * attached when this returns.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        this.periodInfoFragment =
                ((PeriodInfoFragmentBase) fm.findFragmentByTag("period_info_settings"));
        if (this.periodInfoFragment == null) {
            this.periodInfoFragment = PeriodInfoFragment.newBuilder().build();
            ft.add(R.id.periodInfoContainer, this.periodInfoFragment, "period_info_settings");
        }
        ft.commit();
        ft = fm.beginTransaction();
        this.pregnancyInfoFragment =
                ((PregnancyInfoFragmentBase) fm.findFragmentByTag("pregnancy_info_settings"));
        if (this.pregnancyInfoFragment == null) {
            this.pregnancyInfoFragment = PregnancyInfoFragment.newBuilder().build();
            ft.add(R.id.pregnancyInfoContainer, this.pregnancyInfoFragment, "pregnancy_info_settings");
        }
        ft.commit();
    }

    /**
     * Example: a checked toggle shows the pregnancy container on the white colour and hides the
     * period one; an unchecked toggle does the reverse on absolute_white.
     */
    private void updateInfoVisibility() {
        if (this.pregnancyToggle.isChecked()) {
            this.scrollContainer.setBackgroundColor(getResources().getColor(R.color.white));

            this.pregnancyInfoContainer.setVisibility(View.VISIBLE);
            this.periodInfoContainer.setVisibility(View.GONE);
            if (this.fragmentSwitching) {
                return;
            }
            // Posted rather than called directly, so the tutorial runs after this call returns;
            // periodInfoContainer serves as the queue handle in both branches.
            this.periodInfoContainer.post(new Runnable() {
                @Override
                public void run() {
                    CalendarSettingsBaseActivity.this.pregnancyInfoFragment.showTutorial();
                }
            });
        } else {
            this.scrollContainer.setBackgroundColor(getResources().getColor(R.color.absolute_white));

            this.pregnancyInfoContainer.setVisibility(View.GONE);
            this.periodInfoContainer.setVisibility(View.VISIBLE);
            if (this.fragmentSwitching) {
                return;
            }
            this.periodInfoContainer.post(new Runnable() {
                @Override
                public void run() {
                    CalendarSettingsBaseActivity.this.periodInfoFragment.showTutorial();
                }
            });
        }
    }

    /**
     * Sets fragmentSwitching before initViews applies the initial toggle state, so that first
     * visibility update shows no tutorial. Instead, onTutorialDone reads the toggle when the hint
     * finishes, posts the matching fragment's tutorial and clears the flag inside that posted run.
     */
    private void showHintDialog() {
        this.fragmentSwitching = true;
        MenuDialog menu = new MenuDialog(this.mContext, TAG, new Refreshable() {
            @Override
            public void onTutorialDone() {
                if (CalendarSettingsBaseActivity.this.pregnancyToggle.isChecked()) {
                    CalendarSettingsBaseActivity.this.periodInfoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            CalendarSettingsBaseActivity.this.pregnancyInfoFragment.showTutorial();
                            CalendarSettingsBaseActivity.this.fragmentSwitching = false;
                        }
                    });
                } else {
                    CalendarSettingsBaseActivity.this.periodInfoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            CalendarSettingsBaseActivity.this.periodInfoFragment.showTutorial();
                            CalendarSettingsBaseActivity.this.fragmentSwitching = false;
                        }
                    });
                }
            }
        });
        // The two hint steps point at the pregnancy toggle and the save container, which must
        // already be bound.
        menu.addStep(new MenuItem(R.id.pregnancy_stat, getString(R.string.cal_settings_preg_stat)));
        menu.addStep(new MenuItem(R.id.btnSaveContainer, getString(R.string.cal_settings_save_btn)));

        menu.show();
    }

    /**
     * A value not listed here does nothing. A null requestedBackPressType throws
     * NullPointerException at the switch.
     */
    void handleBackPress() {
        switch (requestedBackPressType) {
            case StartPoint:
                openStartScreen();
                break;
            case Close:
                close();
                break;
            case Back:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Called from the subclass after view binding, and the order matters. The hint dialog raises
     * fragmentSwitching before any visibility update, and the presenter receives this activity
     * through next before a save can reach it. memberInfo is loaded before its pregnant flag is
     * read, and the fragments are ensured before the toggle can ask them for a tutorial.
     */
    public void initViews() {
        backPressType = requestedBackPressType;
        showHintDialog();
        this.presenter = new MemberInfoPresenterImpl();
        this.presenter.next(this);

        this.memberInfo = AppConfig.getInstance().getMemberInfo();

        if (this.memberInfo == null) {
            this.memberInfo = new MemberInfo();
        }

        initFragments();

        // Registered before the setChecked call below, so a toggle change made from the stored
        // info can reach updateInfoVisibility through this listener.
        this.pregnancyToggle.setOnCheckedChangedListener(new ToggleMaterialButton.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                CalendarSettingsBaseActivity.this.updateInfoVisibility();
            }
        });
        // With no health info or no stored pregnant flag, the toggle keeps its current state and
        // the containers are laid out from it directly. Otherwise only setChecked is called, and
        // the layout update depends on the listener above.
        if ((this.memberInfo.getHealthInfo() != null) && (this.memberInfo.getHealthInfo().getPregnant() != null)) {
            this.pregnancyToggle.setChecked(this.memberInfo.getHealthInfo().getPregnant().booleanValue());
        } else {
            updateInfoVisibility();
        }
    }

    @Override
    public void onSaveSuccess() {
        // stopped comes from BaseActivity; callbacks that arrive after the screen has stopped are
        // ignored.
        if (this.stopped) return;
        AppUtils.showResultDialogWithListener(this.activity, ResultStatus.Success, getString(R.string.done),
                getString(R.string.edit_success), new Dismissible() {
                    @Override
                    public void dismiss() {
                        CalendarSettingsBaseActivity.this.openStartScreen();
                    }
                });
    }

    @Override
    public void showProgress() {
        if (this.stopped) return;
        // While a save runs, the spinner replaces the save area, and the hidden area takes no taps
        // until hideProgress restores it.
        this.saveProgress.setVisibility(View.VISIBLE);
        this.saveButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        if (this.stopped) return;
        this.saveProgress.setVisibility(View.GONE);
        this.saveButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Edits a new MemberInfo built from the loaded one rather than the field itself, and depends
     * on its health, period and pregnancy parts being non-null. Only the visible mode's fields are
     * written. With the toggle on, pregnant becomes true, the first period day comes from the
     * pregnancy fragment, and delivery date, week and day are set, while period length, cycle
     * length and the other period flags keep their loaded values. With the toggle off, the five
     * period values are written and the pregnancy values stay as loaded.
     */
    public void saveMemberInfo() {
        MemberInfo memberInfo = new MemberInfo(this.memberInfo);

        memberInfo.getHealthInfo().setPregnant(this.pregnancyToggle.isChecked());
        if (this.pregnancyToggle.isChecked()) {
            MemberPregnancyInfo pregnancyInfo = this.pregnancyInfoFragment.collectPregnancyInfo();
            memberInfo.getPeriodInfo().setFirstPeriodDay(this.pregnancyInfoFragment.collectFirstPeriodDay());
            memberInfo.getPregnancyInfo().setDeliveryDate(pregnancyInfo.getDeliveryDate());
            memberInfo.getPregnancyInfo().setPregnancyWeek(pregnancyInfo.getPregnancyWeek());
            memberInfo.getPregnancyInfo().setPregnancyDay(pregnancyInfo.getPregnancyDay());
        } else {
            MemberPeriodInfo periodInfo = this.periodInfoFragment.collectPeriodInfo();
            memberInfo.getPeriodInfo().setFirstPeriodDay(periodInfo.getFirstPeriodDay());
            memberInfo.getPeriodInfo().setPeriodLength(periodInfo.getPeriodLength());
            memberInfo.getPeriodInfo().setMonthlyCycleLength(periodInfo.getMonthlyCycleLength());
            memberInfo.getPeriodInfo().setGettingPregnant(periodInfo.getGettingPregnant());
            memberInfo.getPeriodInfo().setIrregularPeriod(periodInfo.getIrregularPeriod());
        }
        this.presenter.saveInfo(memberInfo);
    }


    /**
     * Two validation keys are matched by exact text first; after that the text is parsed as a
     * number. For example, "401" logs out with no dialog, "2" and "503" are replaced by their
     * string resources, and any other text, numeric or not, is shown unchanged as the dialog
     * message.
     */
    @Override
    public void onResult(ResultMessage result) {
        if (this.stopped) return;
        if (result.getMessageText().equals("first_period_day_validation")) {
            AppUtils.showResultDialog(this.activity, ResultStatus.Error, getString(R.string.error),
                    getString(R.string.firstperiodday_validation));
            return;
        }
        if (result.getMessageText().equals("period_or_pregnancy_day_validation")) {
            AppUtils.showResultDialog(this.activity, ResultStatus.Error, getString(R.string.error),
                    getString(R.string.firstperiodday_or_preg_validation));
            return;
        }
        if (StringUtils.parseIntSafe(result.getMessageText()) == 401) {
            logout();

            return;
        }
        String message = result.getMessageText();
        if (StringUtils.parseIntSafe(result.getMessageText()) == 2) {
            message = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(result.getMessageText()) == 503) {
            message = getString(R.string.responsecode503);
        }
        AppUtils.showResultDialog(this.activity, ResultStatus.Error, getString(R.string.error), message);
    }
}
