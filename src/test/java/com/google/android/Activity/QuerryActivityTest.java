/*
 * Robolectric tests of QuerryActivity, the paged list screen, opened with the extras its callers
 * pass: "id", and optionally "url" or "type". open() stores the backend's base URL and plain
 * encoding, builds the activity, then waits until the pager label starts with "Pages (" or a "No
 * movies !" toast appears, so each test starts after the first response. Helpers walk the view
 * tree for tvTitle views to read lists in order and to tap page chips by their label. The tests
 * cover paging, the page label, scroll reset, ad reloads and the interstitial load counter.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Backend;
import com.google.android.Utils.PrefsStore;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.model.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** QuerryActivity against the server stand-in, launched with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class QuerryActivityTest {

    private QuerryActivity open(String... extras) {
        StubServer server = Backend.start(false);
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        prefs.putString("domain", server.baseUrl());
        prefs.putString("encode", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuerryActivity.class);
        // Extras are read as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        QuerryActivity activity = Robolectric.buildActivity(QuerryActivity.class, intent).setup().get();
        // String.valueOf turns a null toast text, before any toast, into "null", so startsWith
        // cannot throw.
        Backend.waitFor(() -> text(activity, R.id.tvPager).startsWith("Pages (")
                || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No movies !"));
        return activity;
    }

    private static String text(QuerryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The tvTitle views under a list, in order. */
    private static List<TextView> titleViews(View view) {
        List<TextView> out = new ArrayList<>();
        // The walk stops at a tvTitle and only descends through ViewGroups, keeping titles in
        // child order.
        if (view.getId() == R.id.tvTitle) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(titleViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> titles(QuerryActivity activity, int id) {
        List<String> out = new ArrayList<>();
        for (TextView title : titleViews(activity.findViewById(id))) {
            out.add(title.getText().toString());
        }
        return out;
    }

    /** Taps the page chip with that label and waits for its page. */
    private static void tapPage(QuerryActivity activity, String label, int pages) {
        // The click goes to the chip's parent item view, not to the title TextView.
        for (TextView chip : titleViews(activity.findViewById(R.id.rcPager))) {
            if (chip.getText().toString().equals(label)) {
                ((View) chip.getParent()).performClick();
            }
        }
        // For label "2" of 2 pages the wait ends when the label reads "Pages (2/2)".
        Backend.waitFor(() -> text(activity, R.id.tvPager).equals("Pages (" + label + "/" + pages + ")"));
    }

    private static View adContent(QuerryActivity activity, int adId) {
        // Returns the ad view's first placed child, or null before one is placed; the test
        // compares these views by identity to see a reload.
        return ((ViewGroup) activity.findViewById(adId).findViewById(R.id.content)).getChildAt(0);
    }

    @Test
    public void categoryShowsItsFirstPageAndAPageTapLoadsThatPageAtTheTop() {
        QuerryActivity activity = open("id", "action");

        // tvSearch shows the id upper-cased: "action" gives "ACTION".
        assertEquals("ACTION", text(activity, R.id.tvSearch));
        assertEquals("Pages (1/2)", text(activity, R.id.tvPager));
        // Page one holds 12 titles and page two the remaining 3, so 15 posts split at 12 per page.
        assertEquals(Arrays.asList("Iron Tide", "Crimson Valley Run", "Desert Engine", "Shadow Protocol", "Copper Moon Colony",
                "Mountain Dragon Gate", "Night Market Heist", "Captain Meridian", "Wardens of the Quarry", "Silver Horizon",
                "Jade River Legend", "Red Circuit"), titles(activity, R.id.rcMovie));
        assertEquals(Arrays.asList("1", "2"), titles(activity, R.id.rcPager));
        assertEquals(View.GONE, activity.findViewById(R.id.avLoad).getVisibility());

        Backend.waitFor(() -> adContent(activity, R.id.viewAd) != null && adContent(activity, R.id.viewAd2) != null);
        View ad = adContent(activity, R.id.viewAd);
        View ad2 = adContent(activity, R.id.viewAd2);
        // InterstitialAd.loads is a static counter, so only the change after this snapshot is
        // checked.
        int interstitials = InterstitialAd.loads;
        ScrollView scroll = activity.findViewById(R.id.nestCrollView);
        scroll.setSmoothScrollingEnabled(false); // the full scroll then lands at once, with no animation frames
        // The scroll is moved off the top first so the reset to 0 after the page tap can be
        // observed.
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        tapPage(activity, "2", 2);

        assertEquals("Load movies...", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Neon Rally", "Stone Giant Valley", "Dragon Boat Dawn"), titles(activity, R.id.rcMovie));
        // Loading another page must return the scroll view to the top.
        assertEquals(0, scroll.getScrollY());
        // both ad views ran their chain again (a new banner), and page 2 asks for no interstitial
        Backend.waitFor(() -> adContent(activity, R.id.viewAd) != ad && adContent(activity, R.id.viewAd2) != ad2);
        // Page 2 must not raise the interstitial counter.
        assertEquals(interstitials, InterstitialAd.loads);
    }

    @Test
    public void searchResultsPageTheSameWayAndEveryThirdPageTriesAnInterstitial() {
        // 34 of the 40 titles hold an "e"
        QuerryActivity activity = open("url", ApiConstants.SEARCH_URL, "id", "e");
        assertEquals("E", text(activity, R.id.tvSearch));
        // 34 matches at 12 per page give pages of 12, 12 and 10, so three pages.
        assertEquals("Pages (1/3)", text(activity, R.id.tvPager));
        assertEquals(12, titles(activity, R.id.rcMovie).size());
        int interstitials = InterstitialAd.loads;
        tapPage(activity, "3", 3);
        assertEquals(10, titles(activity, R.id.rcMovie).size());
        // Reaching page 3 must add exactly one interstitial load.
        assertEquals(interstitials + 1, InterstitialAd.loads);
    }

    @Test
    public void aTypeListsTheTvShowsWithoutTheId() {
        QuerryActivity activity = open("id", "tvShow", "type", "tvshow");
        // The heading is the upper-cased id, "TVSHOW", while the list comes from the "type" extra.
        assertEquals("TVSHOW", text(activity, R.id.tvSearch));
        assertEquals("Pages (1/1)", text(activity, R.id.tvPager));
        assertEquals(Arrays.asList("Quiet Harbor", "Signal Station", "Lantern Street", "Ember Academy"), titles(activity, R.id.rcMovie));
    }

    @Test
    public void anIdWithoutPostsSaysNoMoviesAndHidesTheIndicator() {
        QuerryActivity activity = open("id", "no-such-genre");
        // The toast puts the id straight after "No movies !" with no space between them.
        assertEquals("No movies !no-such-genre", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.avLoad).getVisibility());
        // No posts means the list gets no items at all.
        assertEquals(0, titles(activity, R.id.rcMovie).size());
    }

    @Test
    public void aTapOnAMovieOpensItsDetails() {
        QuerryActivity activity = open("id", "action");
        ((View) titleViews(activity.findViewById(R.id.rcMovie)).get(0).getParent()).performClick();

        // The started intent is read from the application's shadow here rather than the
        // activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Backend.start(false) is called here only to get the base URL for the expected image
        // links.
        String base = Backend.start(false).baseUrl();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals("Iron Tide", detail.getStringExtra("title"));
        assertEquals(base + "images/iron-tide.png", detail.getStringExtra("poster"));
        assertEquals(base + "images/iron-tide-banner.png", detail.getStringExtra("banner"));
        assertEquals("79039", detail.getStringExtra("views"));
        assertEquals("5.2", detail.getStringExtra("rate"));
        assertEquals("HD", detail.getStringExtra("quality"));
        assertEquals("movies", detail.getStringExtra("type"));
        // Only the number of servers is checked here, not their links.
        assertEquals(2, detail.getStringArrayListExtra("server").size());
    }
}
