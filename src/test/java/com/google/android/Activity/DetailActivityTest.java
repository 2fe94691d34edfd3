/*
 * Robolectric tests that reach DetailActivity the way the app does: QuerryActivity is opened with
 * list extras, one of its cells is tapped, and the intent it starts builds the detail screen.
 * setUp starts the Backend server with the flag that HomeActivityTest passes as encode, here
 * false. It then points the domain pref at the server and creates the database tables, so each
 * test begins from that server's data. The tests check the shown fields, the history and favorite
 * rows, server and episode taps that end in view intents, and the store dialog for an uninstalled
 * player. Lists that depend on replies are polled with Backend.waitFor before cells are counted or
 * tapped.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Backend;
import com.google.android.Utils.DatabaseSchemaHelper;
import com.google.android.Utils.FavoritesDatabase;
import com.google.android.Utils.PrefsStore;
import com.google.android.model.Movie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * Stored in the player pref by most tests. installPlayer makes the package manager report it
     * as installed.
     */
    private static final String PLAYER = "com.example.player";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test; its baseUrl becomes the domain that DetailActivity.requestPost
        // reads.
        server = Backend.start(false);
        new PrefsStore(app).putString("domain", server.baseUrl());
        // The tables, as SplashActivity creates them.
        DatabaseSchemaHelper schema = new DatabaseSchemaHelper(app);
        // Calling onCreate directly builds the tables now, so the history and favorite writes of
        // these tests have tables to land in.
        schema.onCreate(schema.getWritableDatabase());
        schema.close();
    }

    @Test
    public void aMovieFromAListShowsItsFieldsRecordsHistoryAndPlaysOnTheInstalledPlayer() throws Exception {
        new PrefsStore(app).putString("player", PLAYER);
        installPlayer();
        // Index 0 of the list opened with id action is Iron Tide, as the asserts below show.
        DetailActivity detail = open(new Intent().putExtra("id", "action"), 0);

        assertEquals("Iron Tide", text(detail, R.id.tvTitle));
        assertEquals("HD", text(detail, R.id.tvQuality));
        assertEquals("Views: 79039", text(detail, R.id.tvViews));
        assertEquals("Rate: 5.2", text(detail, R.id.tvRate));
        assertTrue(text(detail, R.id.tvDescription).startsWith("Iron Tide is a made-up film"));
        // Iron Tide has no episodes, so the episode section is gone, while its two server links
        // give Server 1 and Server 2.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_episodes).getVisibility());
        List<View> servers = cells(detail.findViewById(R.id.rcServer));
        assertEquals("[Server 1, Server 2]", titles(servers).toString());

        // Read with no wait, since addToHistory runs inside onCreate, before setup returns.
        FavoritesDatabase database = new FavoritesDatabase(app);
        database.openDatabase();
        Movie row = database.getHistory().get(0);
        // Five columns are joined with spaces to check them in one assert.
        assertEquals("101 Iron Tide 5.2 HD movies", row.id + " " + row.title + " " + row.rate + " " + row.quality + " " + row.type);
        assertEquals(server.baseUrl() + "images/iron-tide.png", row.poster);
        assertEquals(server.baseUrl() + "images/iron-tide-banner.png", row.banner);
        assertEquals(watch("iron-tide/1"), row.link);

        // The second server must play its own link, iron-tide/2, and only in the stored player's
        // package.
        servers.get(1).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(watch("iron-tide/2"), play.getDataString());
        assertEquals(PLAYER, play.getPackage());
    }

    @Test
    public void aMissingPlayerIsOfferedInTheStoreAndNoPlayerOpensAPlainView() {
        new PrefsStore(app).putString("player", PLAYER);
        // No installPlayer here, so the package lookup in play fails and the store dialog is shown
        // instead of an intent.
        DetailActivity detail = open(new Intent().putExtra("id", "action"), 0);
        cells(detail.findViewById(R.id.rcServer)).get(0).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The dialog's button is what starts the store page for the player package.
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + PLAYER, shadowOf(detail).getNextStartedActivity().getDataString());

        // play rereads the pref on each tap, so clearing it on the same screen takes effect at
        // once and the intent has no package.
        new PrefsStore(app).putString("player", "");
        cells(detail.findViewById(R.id.rcServer)).get(0).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(watch("iron-tide/1"), play.getDataString());
        assertNull(play.getPackage());
    }

    @Test
    public void aSeriesListsItsEpisodesAndPlaysTheOneTappedFromTheServer() {
        new PrefsStore(app).putString("player", PLAYER);
        installPlayer();
        // The first item of list tvshow is Quiet Harbor, whose three episodes are shown with no
        // wait because they come with the list's intent.
        DetailActivity detail = open(new Intent().putExtra("id", "tvshow").putExtra("type", "tvshow"), 0);
        assertEquals("Quiet Harbor", text(detail, R.id.tvTitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_episodes).getVisibility());
        List<View> episodes = cells(detail.findViewById(R.id.rcEpisode));
        assertEquals("[Episode 1: Arrival, Episode 2: Low Tide, Episode 3: The Keeper]", titles(episodes).toString());

        // An episode tap fetches its post by slug, so the started intent is polled until the reply
        // has arrived.
        episodes.get(1).performClick();
        Intent[] play = new Intent[1];
        Backend.waitFor(() -> (play[0] = shadowOf(detail).getNextStartedActivity()) != null);
        // The played link is the one in episode 2's own post.
        assertEquals(watch("quiet-harbor-1x2/1"), play[0].getDataString());
        assertEquals(PLAYER, play[0].getPackage());
    }

    @Test
    public void aSeriesOpenedWithItsIdAloneFetchesItsPostAndPlaysAnEpisode() {
        new PrefsStore(app).putString("player", PLAYER);
        // As the favorites list opens it: no "server" and no "eptitle".
        Intent favorite = new Intent(app, DetailActivity.class).putExtra("id", "201").putExtra("title", "Quiet Harbor");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, favorite).setup().get();
        RecyclerView episodeList = detail.findViewById(R.id.rcEpisode);
        // The episode list starts empty and fills once the post reply is shown; the views count
        // comes from the same post.
        Backend.waitFor(() -> !cells(episodeList).isEmpty());
        assertEquals("[Episode 1: Arrival, Episode 2: Low Tide, Episode 3: The Keeper]", titles(cells(episodeList)).toString());
        assertEquals("Views: 49077", text(detail, R.id.tvViews));

        // No player is installed in this test, so playing the third episode's link ends in the
        // store dialog rather than a started intent.
        cells(episodeList).get(2).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void favoritesAndHistoryShowInTheirScreensNewestFirst() throws InterruptedException {
        // Iron Tide goes into favorites and history. Index 1, opened after the sleep, becomes the
        // newer history row.
        DetailActivity detail = open(new Intent().putExtra("id", "action"), 0);
        detail.findViewById(R.id.btnFavorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // addtime counts whole seconds, so sleeping just over a second keeps the two visits from
        // sharing a value and fixes their order.
        Thread.sleep(1100);
        open(new Intent().putExtra("id", "action"), 1);

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertShowsIronTide(favorites, cells(favorites.findViewById(R.id.rcMovie)));
        ProfilesActivity profiles = Robolectric.buildActivity(ProfilesActivity.class).setup().get();
        assertShowsIronTide(profiles, cells(profiles.findViewById(R.id.rcFavorite)));
        // Crimson Valley Run was visited later, so it comes first.
        assertEquals("[Crimson Valley Run, Iron Tide]", titles(cells(profiles.findViewById(R.id.rcHistory))).toString());
    }

    /** The only cell is Iron Tide, and a tap opens it with its poster and link. */
    private void assertShowsIronTide(android.app.Activity screen, List<View> cells) {
        assertEquals("[Iron Tide]", titles(cells).toString());
        // The tap must pass poster and link through as extras, which DetailActivity reads back.
        cells.get(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(server.baseUrl() + "images/iron-tide.png", opened.getStringExtra("poster"));
        assertEquals(watch("iron-tide/1"), opened.getStringExtra("link"));
    }

    /** Opens QuerryActivity with the extras, taps its item at the index, and opens the screen it starts. */
    private DetailActivity open(Intent list, int index) {
        QuerryActivity query = Robolectric.buildActivity(QuerryActivity.class, list).setup().get();
        RecyclerView grid = query.findViewById(R.id.rcMovie);
        // Polls until the grid holds more than index cells, so index 1 waits for at least two.
        Backend.waitFor(() -> cells(grid).size() > index);
        cells(grid).get(index).performClick();
        Intent started = shadowOf(query).getNextStartedActivity();
        // Checks the component, so a tap that started another screen fails here rather than later.
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DetailActivity.class, started).setup().get();
    }

    /** A link of a post as the parser makes it: the server's address with https. */
    private String watch(String path) {
        return server.baseUrl().replace("http://", "https://") + "watch/" + path;
    }

    private void installPlayer() {
        PackageInfo info = new PackageInfo();
        info.packageName = PLAYER;
        // The shadow package manager then answers getPackageInfo for PLAYER, so play sets the
        // package instead of showing the store dialog.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The item views of a list: its children, or those of its rows (grid) or its scroller (row). */
    private static List<View> cells(RecyclerView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A child holds cells when it is a horizontal scroller, whose single child is the row,
            // or when the list uses a grid manager, whose children are taken as rows. Otherwise
            // the child is itself a cell.
            if (child instanceof HorizontalScrollView || list.getLayoutManager() instanceof GridLayoutManager) {
                ViewGroup row = child instanceof HorizontalScrollView ? (ViewGroup) ((ViewGroup) child).getChildAt(0) : (ViewGroup) child;
                for (int j = 0; j < row.getChildCount(); j++) {
                    out.add(row.getChildAt(j));
                }
            } else {
                out.add(child);
            }
        }
        return out;
    }

    private static List<String> titles(List<View> cells) {
        List<String> out = new ArrayList<>();
        for (View cell : cells) {
            out.add(((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
