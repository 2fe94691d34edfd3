/*
 * Robolectric tests that launch HomeActivity with the prefs set in launch and lay its window out
 * at 1080 by 1920 pixels. They then drive it through taps on the bottom bar, the tab strip and
 * list cells. Helpers find fragments by tag, walk scroller rows and grid rows down to cells, and
 * poll with Backend.waitFor until replies have filled a list. Each test checks what the screens
 * show against the Backend server's data, one of them with encrypted replies, along with the
 * intents and dialogs that the taps produce.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Backend;
import com.google.android.Utils.DatabaseSchemaHelper;
import com.google.android.Utils.PrefsStore;
import com.google.android.Views.NativeExpressViews;
import com.google.android.adapter.AdItemAdapter;
import com.google.android.adapter.ItemAdapter;
import com.google.android.fragment.ForYouFragment;
import com.google.android.fragment.GenresFragment;
import com.google.android.fragment.MovieFragment;
import com.google.android.fragment.MovieListFragment;
import com.google.android.fragment.StudioFragment;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.google.android.social.FacebookLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity (theme 2) and its fragments as it joins them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Stored as the update link; the prompt's Update button must start a view intent with exactly
     * this string.
     */
    private static final String LINK = "https://play.example.com/store/apps/details?id=com.ax.lion.cinema";

    /** Launched with the prefs the splash stores, then laid out so that the tab pager adds its pages. */
    private static HomeActivity launch(boolean encode) {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        // The server gets the same flag that is stored as encode below, so replies are encrypted
        // exactly when the app decrypts them.
        prefs.putString("domain", Backend.start(encode).baseUrl());
        prefs.putString("hd", "1");
        prefs.putString("packagename", "com.ax.lion.cinema");
        prefs.putString("studio", "Marvel,Disney,Pixar");
        prefs.putString("encode", encode ? "1" : "0");
        // With showpro and version stored, launch leads to the pro screen and the update prompt
        // that proScreenUpdatePromptAndSearch checks.
        prefs.putString("showpro", "1");
        prefs.putString("version", "2.0");
        prefs.putString("link", LINK);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the decor view at 1080 by 1920 regardless of its content, and the
        // layout pass then places every child within that size.
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static Fragment fragment(HomeActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps tab i of MoviesFragment and gives back its page. */
    private static View tab(HomeActivity activity, int i) {
        ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(i).performClick();
        // android:switcher: followed by the pager id and position is the tag FragmentPagerAdapter
        // gives its pages, so tab i's fragment is found by that tag.
        return fragment(activity, "android:switcher:" + R.id.pager + ":" + i).getView();
    }

    /** Taps bottom tab i and gives back the view of the fragment tagged tag. */
    private static View bottom(HomeActivity activity, int i, String tag) {
        ((ViewGroup) activity.findViewById(R.id.mentBottom)).getChildAt(i).performClick();
        return fragment(activity, tag).getView();
    }

    /** The items of a horizontal list (a scroller holding one row). */
    private static ViewGroup row(View parent, int id) {
        ViewGroup list = parent.findViewById(id);
        // An empty list is returned as is; otherwise its first child is a scroller whose first
        // child is the row holding the items.
        return list.getChildCount() == 0 ? list : (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    private static int cells(View parent, int id) {
        ViewGroup grid = parent.findViewById(id);
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each child of the grid is taken as a row and its children are summed, so rows of 3
            // and 1 give 4.
            n += ((ViewGroup) grid.getChildAt(i)).getChildCount();
        }
        return n;
    }

    private static View cell(View parent, int id, int row, int column) {
        // row and column index grid rows and the cells within one row, not item positions.
        return ((ViewGroup) ((ViewGroup) parent.findViewById(id)).getChildAt(row)).getChildAt(column);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until each MoviesViews row holds its count of movies. */
    private static void rowsFill(View[] rows, int[] counts) {
        // Returns true only when every row matches its count at once, so one filled row and
        // another still loading keep the wait going.
        Backend.waitFor(() -> {
            for (int i = 0; i < rows.length; i++) {
                if (row(rows[i], R.id.rcMovie).getChildCount() != counts[i]) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void bottomBarShowsOneLayoutAtATime() {
        HomeActivity activity = launch(false);
        int[] layouts = {R.id.layout_content, R.id.layout_discover, R.id.layout_ytb, R.id.layout_profile, R.id.layout_about};
        // Ends back at tab 0 to check that returning to the first tab hides the others again.
        for (int tab : new int[] {0, 1, 2, 3, 4, 0}) {
            ((ViewGroup) activity.findViewById(R.id.mentBottom)).getChildAt(tab).performClick();
            for (int i = 0; i < layouts.length; i++) {
                // isShown also requires each ancestor to be visible, so only the tapped tab's
                // layout may be on screen.
                assertEquals("tab " + tab + " layout " + i, i == tab, activity.findViewById(layouts[i]).isShown());
            }
        }
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsFinishes() {
        HomeActivity activity = launch(false);
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Idling the main looper for 2.1 s lets the two-second window expire, so the next press
        // warns again instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press falls within the window opened by the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proScreenUpdatePromptAndSearch() {
        HomeActivity activity = launch(false);
        assertEquals(ProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's pending work, after which the prompt is dismissed and the update link
        // has been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());

        EditText search = activity.findViewById(R.id.svText);
        search.setText("tide");
        // A search action starts QuerryActivity with the search path as url and the typed text as
        // id.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuerryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiConstants.SEARCH_URL, next.getStringExtra("url"));
        assertEquals("tide", next.getStringExtra("id"));
    }

    @Test
    public void moviesTabsAreTitledAndShowTheirFragments() {
        HomeActivity activity = launch(false);
        String[] titles = {"For you", "Movies", "TV Show", "Genres", "Studio"};
        Class<?>[] types = {ForYouFragment.class, MovieListFragment.class, MovieFragment.class, GenresFragment.class, StudioFragment.class};
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) ((ViewGroup) activity.findViewById(R.id.tablayout)).getChildAt(i)).getText().toString());
            assertSame(pager, tab(activity, i).getParent());
            // Tapping tab i must also move the pager to page i.
            assertEquals(i, pager.getCurrentItem());
            assertTrue(types[i].isInstance(fragment(activity, "android:switcher:" + R.id.pager + ":" + i)));
        }
    }

    @Test
    public void forYouGenresAndStudioRowsFill() {
        HomeActivity activity = launch(false);
        View forYou = tab(activity, 0);
        rowsFill(new View[] {forYou.findViewById(R.id.rc2019), forYou.findViewById(R.id.rcBest), forYou.findViewById(R.id.rcRequest)},
                new int[] {16, 5, 3});
        assertEquals("2019 movies", text(forYou.findViewById(R.id.rc2019), R.id.tvTitle));

        View genres = tab(activity, 3);
        // 21 genre chips, the 17th (index 16) being Sci-fi.
        assertEquals(21, row(genres, R.id.rcGenres).getChildCount());
        assertEquals("Sci-fi", text(row(genres, R.id.rcGenres).getChildAt(16), R.id.tvTitle));
        int[] ids = {R.id.rcAction, R.id.rcScifi, R.id.rcComedy, R.id.rcHorror, R.id.rcAnimation,
                R.id.rcFamily, R.id.rcMusic, R.id.rcFantasy, R.id.rcRomance, R.id.rcThriller};
        View[] rows = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            rows[i] = genres.findViewById(ids[i]);
        }
        // One count per genre row in the order of ids, from 15 for action to 9 for thriller.
        rowsFill(rows, new int[] {15, 7, 6, 4, 6, 7, 5, 8, 7, 9});

        // one row per stored studio, an ad view before rows 0, 3, 6...
        ViewGroup studios = tab(activity, 4).findViewById(R.id.layout_studio);
        // Three stored studios plus the ad view before row 0 give 4 children; a fourth studio
        // would bring a second ad before it.
        assertEquals(4, studios.getChildCount());
        assertTrue(studios.getChildAt(0) instanceof NativeExpressViews);
        rowsFill(new View[] {studios.getChildAt(1), studios.getChildAt(2), studios.getChildAt(3)}, new int[] {3, 3, 2});
        // The stored Pixar is shown in capitals.
        assertEquals("PIXAR", text(studios.getChildAt(3), R.id.tvTitle));
    }

    @Test
    public void movieAndTvGridsPageWithAdsInFullWidthPlaces() {
        HomeActivity activity = launch(false);
        View movies = tab(activity, 1);
        // The label reads current page over total; waiting on it ensures the first page's reply
        // has been drawn.
        Backend.waitFor(() -> text(movies, R.id.tvPager).equals("Pages (1/2)"));
        // 30 movies and a "-1" ad before the 1st, 10th, 19th and 28th: 34 places, each tenth a full row
        assertEquals(34, cells(movies, R.id.rcMovies));
        // With three movies per row, each ad row is followed by three rows holding nine movies.
        // That puts the ads at rows 0, 4, 8 and 12 and the first movie at row 1.
        for (int r : new int[] {0, 4, 8, 12}) {
            View ad = cell(movies, R.id.rcMovies, r, 0);
            // Weight 3 makes the ad span the three columns of its row.
            assertEquals(3f, ((LinearLayout.LayoutParams) ad.getLayoutParams()).weight, 0f);
            assertTrue(((ViewGroup) ad).getChildAt(0) instanceof NativeExpressViews);
        }
        assertEquals("Iron Tide", text(cell(movies, R.id.rcMovies, 1, 0), R.id.tvTitle));
        // The second pager chip loads page 2.
        row(movies, R.id.rcPager).getChildAt(1).performClick();
        Backend.waitFor(() -> text(movies, R.id.tvPager).equals("Pages (2/2)"));
        assertEquals(7, cells(movies, R.id.rcMovies));

        View shows = tab(activity, 2);
        Backend.waitFor(() -> text(shows, R.id.tvPager).equals("Pages (1/1)"));
        assertEquals(5, cells(shows, R.id.rcMovies));
        // Row 0 holds the ad, so the first show, Quiet Harbor, sits in row 1.
        assertEquals("Quiet Harbor", text(cell(shows, R.id.rcMovies, 1, 0), R.id.tvTitle));
    }

    @Test
    public void aReusedGridRowShowsNoAdOrLabelOfItsLastItem() {
        Context context = RuntimeEnvironment.getApplication();
        Movie ad = new Movie();
        ad.id = "-1";
        Movie show = new Movie();
        show.id = "201";
        show.type = "tvshows";
        show.quality = "EP 3";
        Movie plain = new Movie();
        plain.id = "101";
        ArrayList<Movie> items = new ArrayList<>(Arrays.asList(ad, show, plain));
        // Both adapters are checked with the same three items.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {new AdItemAdapter(context, items), new ItemAdapter(context, items)}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new LinearLayout(context), 0);
            for (int position = 0; position < items.size(); position++) {
                // One holder is bound to each position in turn, as a recycled view would be: first
                // the ad, then a series, then a plain movie.
                adapter.onBindViewHolder(holder, position);
            }
            // the card's four views are back in place of the ad, with no label for the plain movie
            assertEquals(4, ((ViewGroup) holder.itemView).getChildCount());
            // The episode label set for the series must not stay visible once the holder shows a
            // movie without one.
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvEpisode).getVisibility());
        }
    }

    @Test
    public void discoverListsFacebookTrendsAndOpensTheVideo() {
        HomeActivity activity = launch(false);
        // The pro screen started at launch is taken off first, so the next started activity is the
        // one the tap produces.
        shadowOf(activity).getNextStartedActivity(); // the pro screen
        View discover = bottom(activity, 1, "com.ax.lion.cinema.DEBUG_EXAMPLE_ONE_FRAGMENT_TAG");
        Backend.waitFor(() -> text(discover, R.id.tvPager).equals("Pages (1/2)"));
        assertEquals(15, cells(discover, R.id.rcData));
        View first = cell(discover, R.id.rcData, 0, 0);
        assertEquals("Iron Tide - Behind the scenes", text(first, R.id.tvTitle));
        first.performClick(); // no Facebook app: the web page
        assertEquals("https://www.facebook.com/watch/?v=10215550740293611", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        first.performClick();
        assertEquals("fb://facewebmodal/f?href=https://m.facebook.com/watch/?v=10215550740293611",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Called directly with an http link, it keeps the scheme and swaps www for m.
        FacebookLauncher.openFacebook(activity, "http://www.facebook.com/watch/?v=1");
        assertEquals("fb://facewebmodal/f?href=http://m.facebook.com/watch/?v=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void youtubeDecryptsItsListPagesAndOpensTheVideo() {
        // launch(true) encrypts the replies and sets encode to 1, so these pages parse only if
        // decryption works.
        HomeActivity activity = launch(true);
        shadowOf(activity).getNextStartedActivity(); // the pro screen
        View youtube = bottom(activity, 2, "com.ax.lion.cinema.DEBUG_EXAMPLE_Three_FRAGMENT_TAG");
        Backend.waitFor(() -> text(youtube, R.id.tvPager).equals("Pages (1/2)"));
        assertEquals(15, cells(youtube, R.id.rcData));
        View first = cell(youtube, R.id.rcData, 0, 0);
        assertEquals("Lanterns over the Old City - Official trailer", text(first, R.id.tvTitle));
        first.performClick();
        assertEquals("vnd.youtube:dAq3CRhLPV_", shadowOf(activity).getNextStartedActivity().getDataString());
        // no app for the YouTube scheme: the web watch page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=dAq3CRhLPV_"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        first.performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());

        // Page 2 is fetched and decrypted the same way.
        row(youtube, R.id.rcPager).getChildAt(1).performClick();
        Backend.waitFor(() -> text(youtube, R.id.tvPager).equals("Pages (2/2)"));
        assertEquals(5, cells(youtube, R.id.rcData));
    }

    @Test
    public void userTabShowsFavoritesAndHistoryFromTheDatabase() {
        SQLiteDatabase db = new DatabaseSchemaHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Rows are written straight into the tables before launch, so the user tab reads them when
        // it is created.
        db.execSQL("INSERT INTO myfavorite2 VALUES (101,'Iron Tide','d','5.2','l',NULL,NULL,'HD','100','movies')");
        db.execSQL("INSERT INTO history2 VALUES (102,'Northern Signal','d','7.4','l',NULL,NULL,'FHD','100','movies')");
        db.close();
        HomeActivity activity = launch(false);
        shadowOf(activity).getNextStartedActivity(); // the pro screen
        // The user fragment is tagged 4 while its bottom tab is at index 3.
        View user = bottom(activity, 3, "4");
        assertEquals(1, cells(user, R.id.rcFavorite));
        assertEquals("Iron Tide", text(cell(user, R.id.rcFavorite, 0, 0), R.id.tvTitle));
        assertEquals(1, cells(user, R.id.rcHistory));
        assertEquals("Northern Signal", text(cell(user, R.id.rcHistory, 0, 0), R.id.tvTitle));
        // The favorites More button opens the full FavoriteActivity.
        user.findViewById(R.id.btnMoreFavorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
