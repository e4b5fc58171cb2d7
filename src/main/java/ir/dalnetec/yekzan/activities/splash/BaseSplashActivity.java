/*
 * Drives the splash screen. It drops the logo in and waits for a connection through
 * connectionHelper. It then asks the server for the latest version code and either opens the
 * update screen or goes on to the login check. That check sends users with no login, or whose
 * member fetch returns 401, to the wizard; otherwise it loads member info and then calls
 * openStartScreen. The subclass must assign connectionHelper and logoView before startSplash runs,
 * since both are used without null checks.
 */
package ir.dalnetec.yekzan.activities.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.update.UpdateActivity_;
import ir.dalnetec.yekzan.activities.wizard.WizardActivity_;
import ir.dalnetec.yekzan.interfaces.PageListener;
import ir.dalnetec.yekzan.interfaces.SelectionListener;
import ir.dalnetec.yekzan.interfaces.VisibilityCallback;
import ir.dalnetec.yekzan.network.NetworkRetryHelper;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

public class BaseSplashActivity extends BaseActivity
{

    private static final String TAG = BaseSplashActivity.class.getSimpleName();
    /**
     * Supplied by the subclass, which may carry it over from a previous instance across a
     * configuration change.
     */
    NetworkRetryHelper connectionHelper;
    AppCompatImageView logoView;


    private void animateLogo()
    {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        // Half the screen density is taken as a dp length, so a 480 dpi screen gives 240 dp, which
        // is then converted to pixels; integer division drops the half for odd densities.
        float startOffset = ContextUtils.dpToPx(mContext, densityDpi / 2);
        float end = startOffset * -1F;
        // translationY runs from minus that offset to 0 over 750 ms, once, so the logo falls into
        // its laid-out place from above.
        ObjectAnimator dropAnimation = ObjectAnimator.ofFloat(logoView, "translationY", end, 0F);
        dropAnimation.setRepeatCount(0);
        dropAnimation.setDuration(750);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dropAnimation);
        animatorSet.start();
    }

    private void checkLoginAndRoute()
    {
        if (!AppConfig.getInstance().isLoggedIn())
        {
            WizardActivity_.builder(mContext).start();
        }
        else
        {
            // Called with the stored token; success goes on to openStartScreen and a failure is
            // sorted by its code.
            ServiceApiCalls.fetchMemberInfo(AppConfig.getInstance().getToken(), new PageListener() {
                @Override
                public void onMemberInfoSaved()
                {
                    openStartScreen();
                }

                @Override
                public void onMemberInfoFailed(int code)
                {
                    // A 401 sends the user back to the wizard instead of offering a retry.
                    if (code == 401)
                    {
                        WizardActivity_.builder(mContext).start();
                    }
                    else
                    {
                        // onYes runs this whole check again, and onNo closes every activity in
                        // the task.
                        AppUtils.showYesNoDialog(activity, getString(R.string.error), getString(R.string.failed_getting_member_data), getString(R.string.retry), getString(R.string.exit), new VisibilityCallback() {
                            @Override
                            public void onYes()
                            {
                                checkLoginAndRoute();
                            }

                            @Override
                            public void onNo()
                            {
                                finishAffinity();
                            }
                        });
                    }
                }
            });
        }
    }

    private void routeByVersion(int latestVersionCode)
    {
        // Any server code above 77 opens the update screen with that code: 78 goes to the update
        // screen, while 77 or lower goes straight to the login check.
        if (77 < latestVersionCode)
        {
            UpdateActivity_.createBuilder(mContext).withNewVersionCode(latestVersionCode).start();
        }
        else
        {
            checkLoginAndRoute();
        }
    }

    void checkForUpdate()
    {
        // The installer type goes with the request; an unknown version does not block startup but
        // skips to the login check.
        ServiceApiCalls.checkAppVersion(ContextUtils.getInstallerType(mContext), new SelectionListener() {
            @Override
            public void onVersionCode(int code)
            {
                routeByVersion(code);
            }

            @Override
            public void onVersionUnknown()
            {
                checkLoginAndRoute();
            }
        });
    }

    void startSplash()
    {
        animateLogo();
        // The update check starts only from onConnected, so nothing past the animation happens
        // until the helper reports a connection.
        connectionHelper.checkConnectionAndRun(mContext, activity, new NetworkRetryHelper.OnConnectedListener() {
            @Override
            public void onConnected()
            {
                checkForUpdate();
            }


        });
    }

}
