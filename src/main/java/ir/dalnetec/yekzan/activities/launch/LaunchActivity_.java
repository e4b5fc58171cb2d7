/*
 * Launch screen that, once its layout is set, sends the incoming intent on to another screen.
 * onCreate makes helper_ the current notifier so that registering the activity binds it to
 * helper_, then restores the previous notifier and sets the layout. Each setContentView variant
 * then notifies helper_, which calls onViewChanged and so routeFromIntent.
 */
package ir.dalnetec.yekzan.activities.launch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaunchActivity_
    extends LaunchBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    private void injectDependencies_(Bundle savedInstanceState) {
	OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews aaViewFinder) {
	routeFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
	return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// The swap must surround injectDependencies_ and super.onCreate, because registering while
	// another notifier is current would not attach this listener to helper_.
	OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(helper_);
	injectDependencies_(savedInstanceState);
	super.onCreate(savedInstanceState);
	OnViewChangedNotifier.replaceNotifier(previousScope);
	setContentView(R.layout.activity_launch);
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

}
