/*
 * Tests PricacypolicyActivity, the screen that asks for the user's agreement. A new user sees the
 * policy page in its WebView and a visible Agree button; tapping it stores "agree", starts
 * SplashActivity and finishes the screen. A user who has already agreed is sent on to
 * SplashActivity while the screen is being built.
 */
package com.google.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.ax.lion.cinema.R;
import com.google.android.Activity.PricacypolicyActivity;
import com.google.android.Activity.SplashActivity;
import com.google.android.Utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void agreeStoresTheChoiceAndOpensSplash() {
        // Confirms that Robolectric built the app's own Application class, so its onCreate has run
        // before any screen is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LionApplication);
        PricacypolicyActivity activity = Robolectric.buildActivity(PricacypolicyActivity.class).setup().get();
        // The WebView shadow records the last URL it was asked to load, without fetching it.
        assertEquals("https://cinema.example/privacy-policy.php", shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        Button agree = activity.findViewById(R.id.btnAgree);
        assertTrue(agree.isShown());

        agree.performClick();

        assertTrue(new PrefsStore(activity).getBoolean("agree", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAgreedUserGoesStraightToSplash() {
        // The flag is stored before the screen is built, so its creation already sees it.
        new PrefsStore(RuntimeEnvironment.getApplication()).putBoolean("agree", true);
        PricacypolicyActivity activity = Robolectric.buildActivity(PricacypolicyActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
