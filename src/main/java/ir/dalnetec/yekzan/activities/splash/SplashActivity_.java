/*
 * Binds the splash layout and keeps the connection helper across configuration changes. onCreate
 * installs its own view notifier, restores or creates the helper, then sets the layout, which
 * fires onViewChanged to bind the logo and call startSplash. On retain, the superclass's object
 * and the helper are packed into SplashState, and getLastCustomNonConfigurationInstance unpacks it
 * so callers still get only the superclass's object. checkForUpdate is rerouted onto the UI thread
 * before the base version runs.
 */
package ir.dalnetec.yekzan.activities.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.network.NetworkRetryHelper;
import ir.dalnetec.yekzan.network.ScheduledNetworkRetryHelper;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Keeps the connection helper alive across configuration changes by wrapping it in SplashState next
 * to whatever the superclass retains.
 */
public final class SplashActivity_ extends BaseSplashActivity implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity's view listeners and notifies them each time a content view is set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private void restoreState(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads through super to get the whole SplashState wrapper, since this class's own
        // override returns only the inner object.
        SplashState splashState = (SplashState) super.getLastCustomNonConfigurationInstance();
        if (splashState != null)
        {
            // A retained helper still points at the old activity, so it is handed this one. The
            // cast holds only while every retained helper came from
            // ScheduledNetworkRetryHelper.create.
            this.connectionHelper = splashState.connectionHelper;
            ((ScheduledNetworkRetryHelper) connectionHelper).setActivity(this);
        }
        // Without retained state, a new helper is built for this activity.
        if (this.connectionHelper == null)
            this.connectionHelper = ScheduledNetworkRetryHelper.create(this);
        if (this.connectionHelper == null)
            this.connectionHelper = ScheduledNetworkRetryHelper.create(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Runs after each setContentView, so logoView is bound before startSplash animates it.
        this.logoView = (AppCompatImageView) hasViews.internalFindViewById(R.id.logo);
        startSplash();
    }

    @Override
    void checkForUpdate()
    {
        // Queues the base check on the UI thread with an empty task id and no delay, whichever
        // thread onConnected called it from.
        UiThreadExecutor.runTask("", new Runnable()
        {

            @Override
            public void run()
            {
                SplashActivity_.super.checkForUpdate();
            }

        }, 0L);
    }

    public SplashState retainState()
    {
        SplashState splashState = new SplashState();
        // Whatever the superclass would retain is kept in retainedObject, so its own restore still
        // works through the unwrapping getter.
        splashState.retainedObject = super.onRetainCustomNonConfigurationInstance();
        splashState.connectionHelper = connectionHelper;
        return splashState;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        return retainState();
    }

    @Override
    public Object getLastCustomNonConfigurationInstance()
    {
        // Returns null when nothing was retained, otherwise the superclass's object, never the
        // wrapper or the helper.
        SplashState splashState = (SplashState) super.getLastCustomNonConfigurationInstance();
        Object obj;
        if (splashState == null)
            obj = null;
        else
            obj = splashState.retainedObject;
        return obj;
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return this.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The value returned here goes back to replaceNotifier after super.onCreate, bracketing
        // restoreState and the base setup.
        OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        this.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(scope);
        // The layout is set only after the notifier is restored; this call triggers view binding
        // and the splash start.
        this.setContentView(R.layout.activity_splash);
        return;
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Each overload calls injectionHelper.notifyViewChanged after the layout is set, so the views it looks up
        // already exist.
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    private static class SplashState
    {

        /**
         * Helper carried to the next instance, where restoreState rebinds it to that activity.
         */
        public NetworkRetryHelper connectionHelper;
        public Object retainedObject;

    }

}
