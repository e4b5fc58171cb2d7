/*
 * Binds the verification screen's views and launch extras onto LoginVerifyBaseActivity, and
 * provides a builder for the launch intent. onCreate makes helper_ the current notifier while
 * injectState registers this activity as a listener and reads the isForRegister extra, then
 * restores the previous notifier. The setContentView call that follows fires helper_, which runs
 * onViewChanged. That method looks up each view, attaches the resend and verify click handlers,
 * and finally calls setup. IntentBuilder stores the register flag under the key readIntentExtras
 * reads, and picks how to start the screen for a result.
 */
package ir.dalnetec.yekzan.activities.loginverify;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginVerifyActivity_
    extends LoginVerifyBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; notifyViewChanged on it
     * calls back onViewChanged on this activity.
     */
    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the registration made in
        // injectState lands in helper_ rather than in whatever scope was active before.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(helper_);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier before inflating, so later registrations elsewhere do not
        // go into this activity's helper_; this activity is already registered by now.
        OnViewChangedNotifier.replaceNotifier(previousScope);
        // The overridden setContentView notifies helper_, so views are bound and setup runs only
        // after the layout exists.
        setContentView(R.layout.activity_login_verify);
    }

    private void injectState(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // Extras are null when the screen is started without any, and isForRegister then keeps its
        // default of false.
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            // Checking the key keeps the current value when a new intent lacks the extra, which
            // matters when setIntent calls this again.
            if (bundle_.containsKey("isForRegister")) {
                this.isForRegister = bundle_.getBoolean("isForRegister");
            }
        }
    }

    public static LoginVerifyActivity_.IntentBuilder builder(Context context) {
        return new LoginVerifyActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById is findViewById here, so an id missing from the layout leaves its
        // field null.
        cellphoneText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.cellphoneNumber));
        verifyProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.verifyProgress));
        verifyButton = ((MaterialButton) hasViews.internalFindViewById(R.id.verify));
        verifyCodeView = ((PinView) hasViews.internalFindViewById(R.id.verifyCode));
        sendAgainText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.sendAgain));
        countDownText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.countDownText));
        rootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_main));
        frontPanel = ((NestedScrollView) hasViews.internalFindViewById(R.id.front_panel));
        {
            if (sendAgainText != null) {
                sendAgainText.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginVerifyActivity_.this.resendCode();
                    }

                }
                );
            }
        }
        {
            if (verifyButton != null) {
                verifyButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LoginVerifyActivity_.this.submitCode();
                    }

                }
                );
            }
        }
        // Runs last because setup dereferences cellphoneText, rootLayout, frontPanel, verifyButton
        // and verifyCodeView; any of them left null here would make setup throw.
        setup();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so a second call binds the views again and runs
        // setup again.
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent overrides isForRegister only when it carries the extra.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<LoginVerifyActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, LoginVerifyActivity_.class);
        }

        public LoginVerifyActivity_.IntentBuilder setForRegister(boolean _forRegister) {
            // The key must match the one readIntentExtras looks up, or the flag is silently read
            // as false.
            return super.extra("isForRegister", _forRegister);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // only these three paths deliver a result.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
