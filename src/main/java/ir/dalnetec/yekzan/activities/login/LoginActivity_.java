/*
 * Login activity that sets the login layout, binds its views into the fields of LoginScreen, wires
 * their clicks and offers an intent builder to start it. onCreate registers the activity with
 * helper_ while helper_ is the current notifier, then sets the layout. Each setContentView variant
 * notifies helper_, which runs onViewChanged. onViewChanged fills the fields, attaches the
 * listeners and calls setupViews last, because setupViews uses rootLayout, frontPanel, loginButton
 * and cellphoneInput.
 */
package ir.dalnetec.yekzan.activities.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

public final class LoginActivity_
    extends LoginScreen
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    private void injectDependencies_(Bundle savedInstanceState) {
	OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews aaViewFinder) {
	cellphoneInput = ((EditTextPlus) aaViewFinder.internalFindViewById(R.id.cellphone));
	progressBar = ((ProgressBar) aaViewFinder.internalFindViewById(R.id.progress));
	loginButton = ((MaterialButton) aaViewFinder.internalFindViewById(R.id.login));
	countryPicker = ((CountryCodePicker) aaViewFinder.internalFindViewById(R.id.ccp));
	rootLayout = ((RelativeLayout) aaViewFinder.internalFindViewById(R.id.activity_main));
	frontPanel = ((NestedScrollView) aaViewFinder.internalFindViewById(R.id.front_panel));
	// Both register views lead to openRegister, so a tap on either id opens the register screen.
	View registerIconView = aaViewFinder.internalFindViewById(R.id.register_btn_ic);
	View registerView = aaViewFinder.internalFindViewById(R.id.register);
	// Each listener is attached only when its view exists in the current layout, so a layout
	// without one of these ids skips that listener instead of failing.
	if (loginButton!= null) {
	    loginButton.setOnClickListener(new View.OnClickListener() {


		@Override
		public void onClick(View view) {
		    onLoginClicked();
		}

	    })
	    ;
	}
	if (registerIconView != null) {
	    registerIconView.setOnClickListener(new View.OnClickListener() {


		@Override
		public void onClick(View view) {
		    openRegister();
		}

	    })
	    ;
	}
	if (registerView != null) {
	    registerView.setOnClickListener(new View.OnClickListener() {


		@Override
		public void onClick(View view) {
		    openRegister();
		}

	    })
	    ;
	}
	setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
	return findViewById(id);
    }

    /**
     * Returns a builder whose intent targets LoginActivity_, for other screens to start login.
     */
    public static LoginActivity_.IntentBuilder createIntentBuilder(Context context) {
	return new LoginActivity_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// helper_ must be the current notifier while injectDependencies_ runs so that the activity is
	// registered with it. The previous notifier is restored before the layout is set.
	OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(helper_);
	injectDependencies_(savedInstanceState);
	super.onCreate(savedInstanceState);
	OnViewChangedNotifier.replaceNotifier(previousScope);
	setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
	super.setContentView(layoutResID);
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

    public static class IntentBuilder
	extends ActivityIntentBuilder<LoginActivity_.IntentBuilder>
    {

	private Fragment fragment;
	private androidx.fragment.app.Fragment supportFragment;

	public IntentBuilder(Context context) {
	    super(context, LoginActivity_.class);
	}

	@Override
	public PostActivityStarter startForResult(int requestCode) {
	    if (supportFragment!= null) {
	        supportFragment.startActivityForResult(intent, requestCode);
	    } else {
		if (fragment!= null) {
		    fragment.startActivityForResult(intent, requestCode, lastOptions);
		} else {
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
