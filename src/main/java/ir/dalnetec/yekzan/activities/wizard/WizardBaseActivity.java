package ir.dalnetec.yekzan.activities.wizard;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.register.RegisterActivity_;
import ir.dalnetec.yekzan.adapters.WizardPagerAdapter;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;

/**
 * First screen for a logged-out user: five intro pages to swipe through, with login and register
 * always at hand below them.
 */
public class WizardBaseActivity extends BaseActivity {

    private static final String TAG = WizardBaseActivity.class.getSimpleName();

    ViewPager pager;
    MaterialButton loginButton;
    MaterialButton registerButton;

    /**
     * Needs pager bound. Back leaves the app, as on the login and register screens.
     */
    void setupViews() {
        backPressType = BackPressType.Close;

        // Each call sets a new adapter. setupViews runs on every setContentView, so the pages are
        // built again then.
        pager.setAdapter(new WizardPagerAdapter(getSupportFragmentManager()));
    }

    void openLogin() {
        // The wizard is not finished here, so it stays beneath the screen that opens.
        LoginActivity_.createIntentBuilder(mContext).start();
    }

    void openRegister() {
        // The wizard is not finished here, so it stays beneath the screen that opens.
        RegisterActivity_.builder(mContext).start();
    }
}
