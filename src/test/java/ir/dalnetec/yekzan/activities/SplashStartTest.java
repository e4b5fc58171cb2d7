/*
 * Builds the launcher activity through a full Robolectric lifecycle and checks that its logo view
 * exists and is visible.
 */
package ir.dalnetec.yekzan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.yekzan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.dalnetec.yekzan.activities.splash.SplashActivity_;

/** The launcher activity builds and shows its logo. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void splashShowsItsLogo() {
        // setup() runs create, start and resume, so the layout is inflated before the lookup.
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        View logo = splash.findViewById(R.id.logo);
        assertNotNull(logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
    }
}
