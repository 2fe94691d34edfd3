/*
 * Robolectric tests of MainActivity, the home screen, run against a local HTTP backend whose base
 * URL is written into shared preferences as "domain" before each launch. launch() writes a full
 * set of configuration keys, applies any overrides after them, and builds the activity through its
 * lifecycle. Each test then drives views by id and reads the next started Intent from the
 * activity's shadow to check which screen opens and with which extras. ROWS, SLUGS and HEADINGS
 * are parallel arrays: index r gives a row's view id, the slug its list is fetched and opened by,
 * and its expected heading.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Backend;
import com.google.android.Utils.PrefsStore;
import com.google.android.model.ApiConstants;
import com.tmall.ultraviewpager.UltraViewPagerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Row view, slug and heading as MainActivity binds them; the TV row last.
    private static final int[] ROWS = {R.id.rcAction, R.id.rcScifi, R.id.rcComedy, R.id.rcHorror, R.id.rcAnimation,
            R.id.rcFamily, R.id.rcBollyWood, R.id.rcMusic, R.id.rcFantasy, R.id.rcRomance, R.id.rcThriller,
            R.id.rcBest, R.id.rcRequest, R.id.rc2019, R.id.tvShowRecent};
    /**
     * Index 14, "tvShow", is the TV row: the row test fetches it from ApiConstants.TYPE_PATH
     * instead of CATEGORY_PATH plus the slug, and expects its More button to add the extra type
     * "tvshow".
     */
    private static final String[] SLUGS = {"action", "sci-fi", "comedy", "horror", "animation", "family", "bollywood",
            "music", "fantasy", "romance", "thriller", "cinema", "request", "2019", "tvShow"};
    /**
     * All three arrays hold 15 entries in the same order, since the row test indexes them together
     * by r; adding a row means adding to each.
     */
    private static final String[] HEADINGS = {"Action movies", "Sci-fi movies", "Comedy movies", "Horror movies",
            "Animation movies", "Family movies", "Bollywood movies", "Music movies", "Fantasy movies", "Romance movies",
            "Thriller movies", "Top Rated Movies", "Request Movies", "2019 movies", "TV Show"};

    /**
     * Base URL of the backend from the latest launch(); assertOpensIronTide builds its expected
     * links and image URLs from it, so it only holds a value after launch() has run.
     */
    private String base;

    /** Stores what SplashActivity stores from the server's config (the pro screen off), then opens the screen. */
    private MainActivity launch(String... overrides) {
        // The false passed to Backend.start is paired with the "encode" value "0" stored below.
        base = Backend.start(false).baseUrl();
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // With these defaults, hd "1" and packagename equal to the app id let the screen go past
        // its early views (the last test shows the opposite), and version "2.0" is not the
        // installed version, so a default launch shows the update dialog while "1.0" does not.
        String[] config = {"domain", base, "hd", "1", "packagename", "com.ax.lion.cinema", "encode", "0",
                "notice", "Welcome!", "notice_title", "Stand-in server notice", "notice_link", "https://example.com/notice",
                "version", "2.0", "link", "https://play.example.com/app", "showpro", "0"};
        // Overrides are written after the defaults, so a repeated key ends with its override, e.g.
        // launch("showpro", "1") turns the pro screen on. Pairs are read two at a time, so an
        // odd-length overrides array throws ArrayIndexOutOfBoundsException.
        for (String[] pairs : new String[][] {config, overrides}) {
            for (int i = 0; i < pairs.length; i += 2) {
                prefs.putString(pairs[i], pairs[i + 1]);
            }
        }
        // setup() runs create, start, resume and visible, so the returned activity has already
        // read the preferences and begun loading.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each call consumes one started Intent from the shadow's queue and returns null when none is
     * left, which the tests use to check that nothing opened.
     */
    private static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The item views of a horizontal list (RecyclerView, its scroller, its row). */
    private static ViewGroup items(View list) {
        ViewGroup rv = (ViewGroup) list;
        // An empty RecyclerView is returned as it is, so getChildCount() reads 0 while data loads;
        // otherwise the item views are found two levels down, child 0 of child 0.
        return rv.getChildCount() == 0 ? rv : (ViewGroup) ((ViewGroup) rv.getChildAt(0)).getChildAt(0);
    }

    private static ViewGroup rowItems(MainActivity activity, int row) {
        // Every row has its list under the same id, rcMovie, so the lookup is scoped to the row's
        // view first.
        return items(activity.findViewById(row).findViewById(R.id.rcMovie));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** DetailActivity with every extra of Iron Tide (post 101, two servers). */
    private void assertOpensIronTide(Intent intent) {
        assertOpens(DetailActivity.class, intent);
        String watch = base.replace("http://", "https://") + "watch/iron-tide/";
        assertEquals("101", intent.getStringExtra("id"));
        assertEquals("Iron Tide", intent.getStringExtra("title"));
        assertEquals(watch + "1", intent.getStringExtra("link"));
        // The server list is links 1 and 2, and "link" must equal the first of them.
        assertEquals(Arrays.asList(watch + "1", watch + "2"), intent.getStringArrayListExtra("server"));
        assertEquals(base + "images/iron-tide-banner.png", intent.getStringExtra("banner"));
        assertEquals(base + "images/iron-tide.png", intent.getStringExtra("poster"));
        assertTrue(intent.getStringExtra("description").startsWith("Iron Tide is a made-up film"));
        assertEquals("79039", intent.getStringExtra("views"));
        assertEquals("5.2", intent.getStringExtra("rate"));
        assertEquals("HD", intent.getStringExtra("quality"));
        assertEquals("movies", intent.getStringExtra("type"));
    }

    @Test
    public void noticeShowsItsTitleLinkOpensTheStoredLinkAndBothHideWhenEmpty() {
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.layout_notice).isShown());
        assertEquals("Welcome!", text(activity.findViewById(R.id.layout_notice), R.id.tvNotice));
        TextView link = activity.findViewById(R.id.tvLink);
        assertEquals("Stand-in server notice", link.getText().toString());
        // The link's click must start an ACTION_VIEW intent for the stored notice_link.
        link.performClick();
        Intent view = next(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/notice", view.getDataString());

        // Empty notice and notice_title must hide the box, the text and the link; hd "0" limits
        // this launch to the early views.
        activity = launch("notice", "", "notice_title", "", "hd", "0");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_notice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLink).getVisibility());
    }

    @Test
    public void anotherVersionPromptsAnUpdateThatOpensTheLinkAndCloses() {
        // "1.0" is the installed version, so this launch must show no dialog.
        launch("version", "1.0", "hd", "0");
        assertNull("the installed version asks nothing", ShadowDialog.getLatestDialog());
        // The default "2.0" differs, so the latest dialog is the update prompt.
        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Idling the main looper runs the work the click posted before isShowing and the intent
        // queue are read; the negative button must start nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(next(activity));
        // The same dialog is shown again so the positive button can be tried on this activity.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.example.com/app", store.getDataString());
    }

    @Test
    public void showproOpensTheProScreenForAUserWhoIsNotVip() {
        // With showpro "1" and no "vip" preference stored, the pro screen must open right at
        // launch.
        MainActivity activity = launch("showpro", "1");
        assertOpens(ProActivity.class, next(activity));
    }

    @Test
    public void featuredPagerShowsTheFiveRecentPostsAndOpensTheMovie() {
        MainActivity activity = launch();
        UltraViewPagerView pager = activity.findViewById(R.id.ultraViewpager);
        // The adapter is set only once the recent posts arrive, so the count is read after waiting
        // for it.
        Backend.waitFor(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.btnWatch).isShown());
        // titles and qualities are indexed by page position: page 1 is the FHD post.
        String[] titles = {"Iron Tide", "Northern Signal", "Crimson Valley Run", "Paper Kite Summer", "Midnight Laughs"};
        String[] qualities = {"HD", "FHD", "HD", "HD", "HD"};
        View root = activity.findViewById(android.R.id.content).getRootView();
        View page = null;
        // Pages are visited 1, 2, 3, 4 and then 0, so the loop ends on page 0 and page holds Iron
        // Tide's view for the banner click below.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            pager.setCurrentItem(i, false);
            // r7's ViewPager adds its pages on a layout pass
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            for (int c = 0; c < pager.getChildCount(); c++) {
                // Each page's tvTitle shows its 1-based number, so page i is found as the child
                // whose title reads i + 1 rather than by child index.
                if (text(pager.getChildAt(c), R.id.tvTitle).equals(String.valueOf(i + 1))) {
                    page = pager.getChildAt(c);
                }
            }
            assertEquals(qualities[i], text(page, R.id.tvQuality));
            // the screen's own title and description (the pages hold views of the same ids)
            assertEquals(titles[i], activity.tvTitle.getText().toString());
            assertTrue(activity.tvDescription.getText().toString().startsWith(titles[i] + " is a made-up film"));
        }

        // After the loop the current page is 0, Iron Tide, so both the watch button and that
        // page's banner must open it with all its extras.
        activity.findViewById(R.id.btnWatch).performClick();
        assertOpensIronTide(next(activity));
        page.findViewById(R.id.imgBanner).performClick();
        assertOpensIronTide(next(activity));
    }

    @Test
    public void eachGenreChipOpensItsListByTheLowerCaseName() {
        MainActivity activity = launch();
        ViewGroup chips = items(activity.findViewById(R.id.rcGenres));
        // 22 chips are expected; each click must open QuerryActivity with the chip label
        // lower-cased as "id", e.g. a label "Sci-Fi" would give "sci-fi".
        assertEquals(22, chips.getChildCount());
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            chip.performClick();
            Intent list = next(activity);
            assertOpens(QuerryActivity.class, list);
            assertEquals(text(chip, R.id.tvTitle).toLowerCase(), list.getStringExtra("id"));
        }
    }

    @Test
    public void theMovieRowsAndTheTvRowFillFromTheirSlugsWithTheirHeadingsAndMoreOpensTheirList() throws Exception {
        MainActivity activity = launch();
        // The rows fill asynchronously, so the checks start only once all 15 have at least one
        // item.
        Backend.waitFor(() -> Arrays.stream(ROWS).allMatch(row -> rowItems(activity, row).getChildCount() > 0));
        for (int r = 0; r < ROWS.length; r++) {
            View row = activity.findViewById(ROWS[r]);
            assertEquals(HEADINGS[r], text(row, R.id.tvTitle));
            // The test requests the row's endpoint itself with count=20 and compares the item
            // count and each title, in order, with the "posts" array it gets back.
            String path = r == ROWS.length - 1 ? ApiConstants.TYPE_PATH : ApiConstants.CATEGORY_PATH + SLUGS[r];
            JSONArray posts = new JSONObject(new String(new URL(base + path + "&count=20").openStream().readAllBytes(),
                    "UTF-8")).getJSONArray("posts");
            ViewGroup items = rowItems(activity, ROWS[r]);
            // SLUGS[r] is the failure message, naming the row that differs.
            assertEquals(SLUGS[r], posts.length(), items.getChildCount());
            for (int i = 0; i < posts.length(); i++) {
                assertEquals(posts.getJSONObject(i).getString("title"), text(items.getChildAt(i), R.id.tvTitle));
            }
            // Each row's loading indicator must be gone once its items are shown.
            assertEquals(View.GONE, row.findViewById(R.id.aviLoad).getVisibility());

            row.findViewById(R.id.btnMore).performClick();
            Intent list = next(activity);
            assertOpens(QuerryActivity.class, list);
            assertEquals(SLUGS[r], list.getStringExtra("id"));
            // Only the TV row adds a "type" extra, "tvshow", lower case unlike its slug "tvShow";
            // movie rows leave it null.
            assertEquals(r == ROWS.length - 1 ? "tvshow" : null, list.getStringExtra("type"));
        }
    }

    @Test
    public void aTapOnAMovieOrAShowOpensItWithItsExtras() {
        MainActivity activity = launch();
        Backend.waitFor(() -> rowItems(activity, R.id.rcAction).getChildCount() > 0
                && rowItems(activity, R.id.tvShowRecent).getChildCount() > 0);
        rowItems(activity, R.id.rcAction).getChildAt(0).performClick();
        assertOpensIronTide(next(activity));

        // The first TV item is Quiet Harbor; its episodes arrive as the parallel lists "epslug"
        // and "eptitle", three slugs here.
        rowItems(activity, R.id.tvShowRecent).getChildAt(0).performClick();
        Intent show = next(activity);
        assertEquals("Quiet Harbor", show.getStringExtra("title"));
        assertEquals("tvshows", show.getStringExtra("type"));
        assertEquals(Arrays.asList("quiet-harbor-1x1", "quiet-harbor-1x2", "quiet-harbor-1x3"),
                show.getStringArrayListExtra("epslug"));
        assertEquals("Episode 1: Arrival", show.getStringArrayListExtra("eptitle").get(0));
    }

    private static void search(MainActivity activity) {
        TextView search = activity.findViewById(R.id.svText);
        search.setText("harbor");
        // Calling onEditorAction with IME_ACTION_SEARCH fires the same listener as the keyboard's
        // search key without a real keyboard.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchProfilesAndSettingsOpenTheirScreens() {
        MainActivity activity = launch();
        search(activity);
        Intent list = next(activity);
        assertOpens(QuerryActivity.class, list);
        // A search passes SEARCH_URL as "url" and the typed query as "id".
        assertEquals(ApiConstants.SEARCH_URL, list.getStringExtra("url"));
        assertEquals("harbor", list.getStringExtra("id"));

        activity.findViewById(R.id.btnProfiles).performClick();
        assertOpens(ProfilesActivity.class, next(activity));
        // The button with id brnrequest opens SettingActivity.
        activity.findViewById(R.id.brnrequest).performClick();
        assertOpens(SettingActivity.class, next(activity));
    }

    @Test
    public void withoutHdOrWithAnotherPackageOnlyTheEarlyViewsAreSetUp() {
        // hd "0" and a package name other than the app id are each expected to stop setup after
        // the notice, its link and the version dialog.
        for (String[] prefs : new String[][] {{"hd", "0"}, {"packagename", "com.other.app"}}) {
            MainActivity activity = launch(prefs);
            assertTrue(activity.findViewById(R.id.tvNotice).isShown());
            assertTrue(activity.findViewById(R.id.tvLink).isShown());
            // The dialog still shows here because the stored version stays at the default "2.0".
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            assertNull(((UltraViewPagerView) activity.findViewById(R.id.ultraViewpager)).getAdapter());
            assertFalse(activity.findViewById(R.id.btnWatch).isShown());
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rcGenres)).getChildCount());
            for (int row : ROWS) {
                // Row headings left empty show that no row was bound.
                assertEquals("", text(activity.findViewById(row), R.id.tvTitle));
            }
            search(activity);
            // In this state a search starts nothing.
            assertNull(next(activity));
        }
    }
}
