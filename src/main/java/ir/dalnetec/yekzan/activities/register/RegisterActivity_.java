/*
 * Extends RegisterScreen to look up its form views and bind their click handlers once the
 * registration layout is set, and offers an intent builder to launch the screen. onCreate makes
 * its own view-change notifier the current one while the base onCreate runs, so the listener added
 * in injectViews lands on it. It then restores the previous notifier and sets the layout. Each
 * setContentView overload fires the notifier, which runs onViewChanged: the fields are assigned,
 * the login, register and terms clicks are bound, and setupViews completes the screen.
 */
package ir.dalnetec.yekzan.activities.register;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.EditTextPlus;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_ extends RegisterScreen
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier tied to this activity; onCreate registers this activity on it, and every
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once
        // registration and the base onCreate are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which needs the layout's views to exist before
        // it looks them up.
        setContentView(R.layout.activity_register);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static RegisterActivity_ .RegisterIntentBuilder_ builder(Context context) {
        return new RegisterActivity_ .RegisterIntentBuilder_(context);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call lets onViewChanged find the views that were just set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the current layout; each cast assumes the
        // layout's view type.
        cellphoneField = ((EditTextPlus) hasViews.internalFindViewById(R.id.cellphone));
        firstNameField = ((EditTextPlus) hasViews.internalFindViewById(R.id.firstName));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        registerButton = ((MaterialButton) hasViews.internalFindViewById(R.id.register));
        countryPicker = ((CountryCodePicker) hasViews.internalFindViewById(R.id.ccp));
        termsText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.agree_to_term));
        rootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_main));
        scrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.front_panel));
        {
            // The two login views and the register and terms views get a handler only when found,
            // so a layout lacking one of them skips it rather than failing.
            View view = hasViews.internalFindViewById(R.id.login);
            View view1 = hasViews.internalFindViewById(R.id.login_btn_ic);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.openLoginScreen();
                    }

                }
                );
            }
            if (view1 != null) {
                view1.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.openLoginScreen();
                    }

                }
                );
            }
            if (registerButton != null) {
                registerButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.submitRegistration();
                    }

                }
                );
            }
            if (termsText!= null) {
                termsText.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegisterActivity_.this.openTerms();
                    }

                }
                );
            }
        }

        // Runs after every field is assigned, because setupViews uses termsText, rootLayout,
        // scrollView, registerButton and cellphoneField.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class RegisterIntentBuilder_
        extends ActivityIntentBuilder<RegisterActivity_ .RegisterIntentBuilder_>
    {

        /**
         * Neither fragment field is assigned in this class, so startForResult always reaches the
         * context branch.
         */
        private androidx.fragment.app.Fragment supportFragment_;
        private Fragment fragment_;

        public RegisterIntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The preference order is support fragment, then platform fragment, then the context;
            // the support-fragment call passes no options.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context starts the screen for a result; any other context starts
                    // it plainly, and requestCode is not passed.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
