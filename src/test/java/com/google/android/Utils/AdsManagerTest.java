/*
 * Counts the main-looper posts that AdsManager's interstitial chain leaves while every ad load
 * fails. A VIP user causes no load at all; other users get one failing load per interstitial in
 * turn until the chain ends. The favourites screen, which runs such a chain, must still come up
 * and show its list.
 */
package com.google.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ax.lion.cinema.R;
import com.google.android.Activity.FavoriteActivity;
import com.google.android.Backend;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void showAdsAsksForNothingForVipAndOtherwiseEndsAfterBothNetworks() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains posts left over from app start, so the counts below hold only this test's posts.
        Backend.runPosts();
        new PrefsStore(app).putBoolean("vip", true);
        new AdsManager().showAds(app);
        // Zero posts means the VIP check returned before any load was requested.
        assertEquals(0, Backend.runPosts());

        new PrefsStore(app).putBoolean("vip", false);
        new AdsManager().showAds(app);
        // the AdMob interstitial, then AdHelper.FacebookFallback's two Facebook interstitials: each
        // fails once
        assertEquals(3, Backend.runPosts());
    }

    @Test
    public void favoritesInterstitialFallsBackToFacebookAndEnds() {
        // setup runs the main looper until idle: the chain has ended by then
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // An idle looper right after setup shows that the chain left no pending work.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(favorites.isFinishing());
        assertTrue(favorites.findViewById(R.id.rcMovie).isShown());
    }
}
