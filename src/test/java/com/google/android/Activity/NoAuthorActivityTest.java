/*
 * Robolectric tests of NoAuthorActivity, each writing the backend's base URL, the "encode" flag
 * and a "player" package name into preferences before building the activity. The grid test runs
 * twice, with the backend serving plain and then encoded responses, and expects the same five
 * titles on a single page either way. The other two tests cover the branch on whether the stored
 * player package is installed: if absent, a button opens its store page; if present, the screen
 * starts MainActivity and finishes.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Backend;
import com.google.android.Utils.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NoAuthorActivity against the server stand-in, opened by intent after the splash's prefs. */
@RunWith(RobolectricTestRunner.class)
public class NoAuthorActivityTest {

    private static NoAuthorActivity open(boolean encode) {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // Backend.start(encode) and the stored "encode" flag are set from the same argument so the
        // backend and the activity agree on the format.
        prefs.putString("domain", Backend.start(encode).baseUrl());
        prefs.putString("encode", encode ? "1" : "0");
        prefs.putString("player", "com.example.player");
        return Robolectric.buildActivity(NoAuthorActivity.class).setup().get();
    }

    /**
     * Collects the text of every tvTitle view depth-first in child order; the walk stops at a
     * tvTitle, so nothing nested under one is read.
     */
    private static List<String> titles(View view) {
        List<String> out = new ArrayList<>();
        if (view.getId() == R.id.tvTitle) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void theChinaGridAndPagerFillPlainAndEncoded() {
        for (boolean encode : new boolean[] {false, true}) {
            NoAuthorActivity activity = open(encode);
            TextView pager = activity.findViewById(R.id.tvPager);
            // The label reads "Pages (1/1)" once the list has loaded, so waiting on it puts the
            // title checks after the response.
            Backend.waitFor(() -> pager.getText().toString().equals("Pages (1/1)"));
            assertEquals(Arrays.asList("Crimson Valley Run", "Mountain Dragon Gate", "Night Market Heist", "Jade River Legend",
                    "Dragon Boat Dawn"), titles(activity.findViewById(R.id.rcMovie)));
            // A single page gives a pager list with one chip, "1".
            assertEquals(Arrays.asList("1"), titles(activity.findViewById(R.id.rcPager)));
            assertEquals(View.GONE, activity.findViewById(R.id.avLoad).getVisibility());
        }
    }

    @Test
    public void installOpensTheStorePageOfTheStoredPlayer() {
        NoAuthorActivity activity = open(false);
        // Nothing starts on open here because no player package is installed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btnInstallAD).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.player", store.getDataString());
    }

    @Test
    public void anInstalledPlayerOpensMainActivityAndFinishes() {
        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        // The package is registered with the shadow PackageManager before launch, so the activity
        // finds the player installed during setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(player);

        NoAuthorActivity activity = open(false);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
