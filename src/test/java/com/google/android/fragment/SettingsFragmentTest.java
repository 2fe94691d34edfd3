/*
 * Drives the settings rows through SettingActivity and through HomeActivity's fifth tab. The
 * movie-request dialog sends its form to the stored domain and reports success, a missing email,
 * an unreachable server, or an answer cut short. The rate, Facebook-page and YouTube rows open
 * their addresses and store a flag. A recreated settings screen must hold a single settings
 * fragment.
 */
package com.google.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ax.lion.cinema.R;
import com.google.android.Activity.HomeActivity;
import com.google.android.Activity.SettingActivity;
import com.google.android.Backend;
import com.google.android.Utils.PrefsStore;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * One store over the application context; each test writes the prefs it needs before it builds
     * a screen.
     */
    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    private Activity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a settings row and returns the dialog it opened. */
    private static Dialog open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // Takes the latest dialog Robolectric saw, which is why this runs right after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String nextUrl(Activity activity) {
        // The data string of the next started intent is the address it opens; each call consumes
        // one started intent.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void sendRecordsTheRequestThanksAndCloses() {
        StubServer server = Backend.start(false);
        // The request goes to the stored domain, so that domain is pointed at the running server.
        prefs.putString("domain", server.baseUrl());
        // The server is shared across tests and keeps earlier requests, so the new request is read
        // at this index.
        int before = server.movieRequests().size();
        Dialog dialog = open(settings(), R.id.btnRequest);
        ((EditText) dialog.findViewById(R.id.edtName)).setText("The Last Orbit");
        ((EditText) dialog.findViewById(R.id.edtEmail)).setText("fan@example.com");

        dialog.findViewById(R.id.btnSend).performClick();

        // Sending happens on OkHttp's thread; the dialog closing shows that the answer has been
        // handled on the main thread.
        Backend.waitFor(() -> !dialog.isShowing());
        // The recorded form holds both typed fields plus the app's package and name.
        assertEquals("name=The Last Orbit&email=fan@example.com&app=com.ax.lion.cinema&appName=Cinema",
                server.movieRequests().get(before));
        assertEquals("The requested movie has been sent, please check your email after 1-7 days.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestNeedsAnEmailClosesAndReportsAFailure() {
        Activity activity = settings();
        Dialog dialog = open(activity, R.id.btnRequest);
        // With both fields empty, the dialog refuses to send and stays open.
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter email & name of movie", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());

        // With the server stopped and the domain pointed at its port, the connection is expected
        // to fail.
        Backend.stop();
        prefs.putString("domain", "http://localhost:" + StubServer.DEFAULT_PORT + "/");
        Dialog failing = open(activity, R.id.btnRequest);
        ((EditText) failing.findViewById(R.id.edtEmail)).setText("fan@example.com");
        failing.findViewById(R.id.btnSend).performClick();
        // the failure arrives on OkHttp's thread; the app hides the dialog on the main thread
        Backend.waitFor(() -> "Request fail ! please try again !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(failing.isShowing());
    }

    @Test
    public void anAnswerCutShortReportsAFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the domain.
        try (ServerSocket socket = new ServerSocket(0)) {
            // This thread serves exactly one client, then closes the connection.
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    InputStream in = client.getInputStream();
                    // Shifts each byte read into last until the last four bytes are CR LF CR LF,
                    // the blank line that ends the request headers.
                    for (int last = 0; last != 0x0d0a0d0a; last = last << 8 | in.read()) {
                    }
                    // Declares 100 bytes but sends only five before the socket closes, so the
                    // client's body read fails.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"sta".getBytes());
                } catch (Exception e) {
                }
            }).start();
            prefs.putString("domain", "http://localhost:" + socket.getLocalPort() + "/");
            Dialog dialog = open(settings(), R.id.btnRequest);
            ((EditText) dialog.findViewById(R.id.edtEmail)).setText("fan@example.com");
            dialog.findViewById(R.id.btnSend).performClick();
            // The try block keeps the listening socket open until the failure toast is seen.
            Backend.waitFor(() -> "Request fail ! please try again !".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void aRecreatedSettingsScreenHoldsOneSettingsFragment() {
        // recreate destroys and rebuilds the activity; the container must then hold one child, not
        // a restored fragment plus a new one.
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content_view)).getChildCount());
    }

    @Test
    public void rateOpensTheStorePageAndStoresRate() {
        Activity activity = settings();
        Dialog dialog = open(activity, R.id.btnRate);
        // This btnRate is the dialog's own button, found inside the dialog rather than on the row.
        dialog.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ax.lion.cinema", nextUrl(activity));
        assertTrue(prefs.getBoolean("rate", false));
        assertFalse(dialog.isShowing());

        // The row opens its dialog again even after rating, and btnClose only dismisses it.
        Dialog again = open(activity, R.id.btnRate);
        again.findViewById(R.id.btnClose).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void facebookPageStoresItsFlagAndOpensThePage() {
        prefs.putString("page", "100000000000001");
        Activity activity = settings();
        Dialog dialog = open(activity, R.id.btnFacebook);
        dialog.findViewById(R.id.btnOpenPage).performClick();
        assertEquals("fb://page/100000000000001", nextUrl(activity));
        assertTrue(prefs.getBoolean("100000000000001", false));
        assertFalse(dialog.isShowing());

        Dialog again = open(activity, R.id.btnFacebook);
        again.findViewById(R.id.btnClose).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void youtubeFromTheFifthHomeTabOpensTheChannelAndStoresItsFlag() {
        // Stores the config values the splash screen would have stored, and points the domain at
        // the running server, before the home screen opens.
        prefs.putString("hd", "1");
        prefs.putString("packagename", "com.ax.lion.cinema");
        prefs.putString("youtube", "UCstandinchannel0000001");
        prefs.putString("domain", Backend.start(false).baseUrl());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.view.ViewGroup) home.findViewById(R.id.mentBottom)).getChildAt(4).performClick();
        // The fifth bottom-bar child, index 4, is expected to show the about layout that holds the
        // settings rows.
        View about = home.findViewById(R.id.layout_about);
        assertTrue(about.isShown());

        about.findViewById(R.id.btnYoutube).performClick();
        // The YouTube row first shows a dialog, and that dialog's button opens the channel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        assertEquals("https://www.youtube.com/channel/UCstandinchannel0000001/?sub_confirmation=1", nextUrl(home));
        // As with the Facebook page, the channel id itself is the flag's key.
        assertTrue(prefs.getBoolean("UCstandinchannel0000001", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
