/*
 * Runs SplashActivity against the local server kept by Backend. A first launch with no stored
 * theme must open SelectThemes, copy the catalogue's config into preferences under the app's own
 * names, and create the myfavorite2 and history2 tables. Later launches must follow the stored
 * theme. With no server, or with a server that answers plain text, the splash must show the
 * connection-failure toast and start nothing.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.Backend;
import com.google.android.Utils.PrefsStore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Compared with equals, so the app's toast wording has to match exactly, spaces and
     * punctuation included.
     */
    private static final String FAIL = "Can't connect to server , please restart this app !";

    /** Starts the splash screen and waits until it opens the next screen; returns that screen's class name. */
    private static String nextScreen(Activity splash) {
        // A one-element array lets the lambda pass the started intent back, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each turn idles the main looper first, so an answer that OkHttp posts from its own
        // thread reaches the activity before the check runs.
        Backend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0].getComponent().getClassName();
    }

    @Test
    public void storesTheConfigCreatesTheTablesAndOpensTheStoredTheme() throws Exception {
        // The server runs with encode off, and the stored "encode" value is expected to be "0".
        StubServer server = Backend.start(false);
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

        // No "themes" value is stored yet, so this launch is expected to open the theme picker.
        assertEquals(SelectThemes.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        JSONObject config;
        // The expected values are read from the catalogue.json resource next to StubServer, so the
        // check follows whatever that file holds.
        try (InputStream in = StubServer.class.getResourceAsStream("catalogue.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("config");
        }
        assertEquals(server.baseUrl(), prefs.getString("domain", null));
        assertEquals("0", prefs.getString("encode", null));
        // pref name = config key (the same when one name is given)
        for (String pair : new String[] {"hd=show_content", "notice=notice_des", "admob_key_banner=ga_bn",
                "admob_key_full=ga_in", "packagename", "notice_title", "notice_link", "version", "link", "player",
                "play_key", "ads", "sharedm", "page", "youtube", "studio", "sub_key", "showpro", "key_chanel"}) {
            // Appending "=pair" makes a lone name split into two equal parts. For example,
            // "version" becomes "version=version" and gives version and version, while
            // "hd=show_content" gives hd and show_content; any parts after the first two are
            // ignored.
            String[] names = (pair + "=" + pair).split("=");
            // The pref name is the assertion message, so a failure names the mismatched key.
            assertEquals(names[0], config.getString(names[1]), prefs.getString(names[0], null));
        }

        assertTrue(prefs.getBoolean("createdb", false));
        // The file is opened read-only, so this check cannot create the tables it is looking for.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("cinema.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The query matches only the two table names; a count of 2 means both exist.
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('myfavorite2', 'history2')", null)) {
            assertEquals(2, tables.getCount());
        }
        db.close();

        // Changing the stored theme is enough: each new splash reads it and opens MainActivity for
        // "1" and HomeActivity for "2", the same mapping SelectThemes stores.
        prefs.putString("themes", "1");
        assertEquals(MainActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        prefs.putString("themes", "2");
        assertEquals(HomeActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void noServerOrABadAnswerShowsTheToast() throws Exception {
        // No server: the first try fails, the retry fails, then the toast shows.
        Backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.waitFor(() -> FAIL.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, no next screen may have been started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // An answer that is not the encrypted config.
        ShadowToast.reset();
        // Binds the port the stopped server used, on loopback, so the app's usual address reaches
        // this handler; a backlog of 0 means the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.DEFAULT_PORT), 0);
        // Every path answers 200 with the same plain body, and the declared length is its byte
        // count so the client reads it whole.
        http.createContext("/", ex -> {
            byte[] body = "plain text, not the config".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Backend.waitFor(() -> FAIL.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            // Stopping in finally frees the port for later tests even when an assertion fails; 0
            // means no grace delay.
            http.stop(0);
        }
    }
}
