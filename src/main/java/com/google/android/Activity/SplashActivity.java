/*
 * Runs once at launch: it prepares the local database schema, requests the remote config with the
 * app's package name, and stores the reply's fields in PrefsStore, where other screens read them
 * (for example "domain" and "encode" in QuerryActivity). The reply is always AES-decrypted and
 * parsed as JSON, and each field is copied in its own try block, so a missing key skips only that
 * entry and keeps any value saved earlier. If the first request fails, it is repeated once from
 * the UI thread; a second failure, or a reply that cannot be decrypted or parsed, only shows a
 * toast. After a good reply, the stored "themes" value picks the next screen.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.DatabaseSchemaHelper;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PrefsStore;
import com.google.android.model.ApiConstants;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * One client serves both the first config request and the single retry.
     */
    HttpRequestClient apiClient = new HttpRequestClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same orientation rule as the list screen: landscape on tablets, portrait elsewhere.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) == true ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);

        try {
            // Create Database
            DatabaseSchemaHelper dbHelper = new DatabaseSchemaHelper(getApplicationContext());
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            // onCreate is called here directly, so the schema step runs on every launch and not
            // only when the database file is first created; any exception from it is discarded and
            // startup goes on to the config request.
            dbHelper.onCreate(sqLiteDatabase);
            dbHelper.close();
        } catch (Exception e) {
        }

        // Get Config
        apiClient.putRequest(ApiConstants.CONFIG_URL, getPackageName(), new HttpRequestClient.ResponseCallback() {
            // First failure: the same request is sent once more, posted through the UI thread.
            @Override
            public void onFailure() {
                // Try Again
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        apiClient.putRequest(ApiConstants.CONFIG_URL, getPackageName(), new HttpRequestClient.ResponseCallback() {
                            @Override
                            public void onFailure() {
                                // Second failure: only a toast is shown; nothing retries again,
                                // and the splash screen stays open.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SplashActivity.this, "Can't connect to server , please restart this app !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Unlike list replies, the config is always decrypted,
                                    // whatever the stored "encode" flag says.
                                    response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                                    JSONObject object = new JSONObject(response);
                                    try {
                                        // With org.json, getString throws a JSONException for a
                                        // missing key, so an absent "domain" ends in this catch
                                        // and the domain saved earlier stays in use.
                                        if (object.getString("domain") != null) {
                                            new PrefsStore(getApplicationContext()).putString("domain", object.getString("domain"));
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    // Player Key
                                    try {
                                        // Each key is wrapped separately, so one missing field
                                        // does not stop the fields after it from being saved.
                                        new PrefsStore(getApplicationContext()).putString("play_key", object.getString("play_key"));
                                    } catch (Exception exception) { }
                                    // Content
                                    try {
                                        if (object.getString("show_content") != null) {
                                            // The server's "show_content" field is stored under
                                            // the key "hd".
                                            new PrefsStore(getApplicationContext()).putString("hd", object.getString("show_content"));
                                        }
                                    } catch (Exception exception) { }
                                    // Encode
                                    try {
                                        // "encode" decides whether QuerryActivity decrypts list
                                        // replies; without it, the value saved earlier, or the
                                        // default "0", stays in effect.
                                        new PrefsStore(getApplicationContext()).putString("encode", object.getString("encode"));
                                    } catch (Exception exception) { }
                                    // NoticePackage
                                    try {
                                        if (object.getString("packagename") != null) {
                                            new PrefsStore(getApplicationContext()).putString("packagename", object.getString("packagename"));
                                        }
                                    } catch (Exception exception) { }
                                    // NoticeTitle
                                    try {
                                        if (object.getString("notice_title") != null) {
                                            new PrefsStore(getApplicationContext()).putString("notice_title", object.getString("notice_title"));
                                        }
                                    } catch (Exception exception) { }
                                    // NoticeLink
                                    try {
                                        if (object.getString("notice_link") != null) {
                                            new PrefsStore(getApplicationContext()).putString("notice_link", object.getString("notice_link"));
                                        }
                                    } catch (Exception exception) { }
                                    // Ga_key Banner
                                    try {
                                        // The server field "ga_bn" is stored as
                                        // "admob_key_banner", and "ga_in" below as
                                        // "admob_key_full".
                                        new PrefsStore(getApplicationContext()).putString("admob_key_banner", object.getString("ga_bn"));
                                    } catch (Exception exception) { }
                                    // Ga_key FullScreen
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("admob_key_full", object.getString("ga_in"));
                                    } catch (Exception exception) { }
                                    // Version
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("version", object.getString("version"));
                                    } catch (Exception exception) { }
                                    // Link
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("link", object.getString("link"));
                                    } catch (Exception exception) { }
                                    // Notice
                                    try {
                                        // The notice text arrives as "notice_des" but is stored
                                        // under "notice".
                                        new PrefsStore(getApplicationContext()).putString("notice", object.getString("notice_des"));
                                    } catch (Exception exception) { }
                                    // Player
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("player", object.getString("player"));
                                    } catch (Exception exception) { }
                                    // Ads
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("ads", object.getString("ads"));
                                    } catch (Exception exception) { }
                                    // Shared
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("sharedm", object.getString("sharedm"));
                                    } catch (Exception exception) { }
                                    // Page
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("page", object.getString("page"));
                                    } catch (Exception exception) { }
                                    // Youtube
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("youtube", object.getString("youtube"));
                                    } catch (Exception exception) { }
                                    // Studio
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("studio", object.getString("studio"));
                                    } catch (Exception exception) { }
                                    // Sub Key
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("sub_key", object.getString("sub_key"));
                                    } catch (Exception exception) { }
                                    try {
                                        // "showpro" and "key_chanel" are stored under their own
                                        // names, like most fields here.
                                        new PrefsStore(getApplicationContext()).putString("showpro", object.getString("showpro"));
                                    } catch (Exception exception) { }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("key_chanel", object.getString("key_chanel"));
                                    } catch (Exception exception) { }
                                    // Play Key
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("play_key", object.getString("play_key"));
                                    } catch (Exception exception) { }
                                    // Launch
                                    runOnUiThread(new Runnable() {
                                        // Navigation runs on the UI thread only after every field
                                        // has been written, so the next screen sees the new
                                        // values.
                                        @Override
                                        public void run() {
                                            Intent intent;
                                            // "themes" defaults to "0" until SelectThemes stores a
                                            // choice; "0" opens the chooser, "1" MainActivity and
                                            // "2" HomeActivity. Any other value leaves the splash
                                            // screen showing.
                                            switch (new PrefsStore(getApplicationContext()).getString("themes", "0")) {
                                                case "0":
                                                    intent = new Intent(getApplicationContext(), SelectThemes.class);
                                                    break;
                                                case "1":
                                                    intent = new Intent(getApplicationContext(), MainActivity.class);
                                                    break;
                                                case "2":
                                                    intent = new Intent(getApplicationContext(), HomeActivity.class);
                                                    // Case "2" starts and finishes on its own and
                                                    // returns, skipping the shared start below.
                                                    startActivity(intent);
                                                    finish();
                                                    return;
                                                default:
                                                    return;
                                            }
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Reached when decryption or JSON parsing of the whole reply
                                    // throws; per-field problems are caught above and never get
                                    // here.
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SplashActivity.this, "Can't connect to server , please restart this app !", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }

            // Handles a reply to the first request; it saves the same fields as the retry path and
            // leads to the same routing.
            @Override
            public void onResponse(String response) {
                try {
                    // Decryption runs before parsing; if either throws, control goes to the catch
                    // at the end, which shows the connection toast.
                    response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                    JSONObject object = new JSONObject(response);
                    // Domain
                    try {
                        // A missing "domain" throws here, prints its stack trace and leaves the
                        // stored domain unchanged.
                        if (object.getString("domain") != null) {
                            new PrefsStore(getApplicationContext()).putString("domain", object.getString("domain"));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Content
                    try {
                        if (object.getString("show_content") != null) {
                            // As in the retry path, "show_content" is saved under "hd".
                            new PrefsStore(getApplicationContext()).putString("hd", object.getString("show_content"));
                        }
                    } catch (Exception exception) { }
                    // NoticePackage
                    try {
                        if (object.getString("packagename") != null) {
                            new PrefsStore(getApplicationContext()).putString("packagename", object.getString("packagename"));
                        }
                    } catch (Exception exception) { }
                    // NoticeTitle
                    try {
                        if (object.getString("notice_title") != null) {
                            new PrefsStore(getApplicationContext()).putString("notice_title", object.getString("notice_title"));
                        }
                    } catch (Exception exception) { }
                    // NoticeLink
                    try {
                        if (object.getString("notice_link") != null) {
                            new PrefsStore(getApplicationContext()).putString("notice_link", object.getString("notice_link"));
                        }
                    } catch (Exception exception) { }
                    // Ga_key Banner
                    try {
                        // Ad unit keys are renamed on the way in: "ga_bn" becomes
                        // "admob_key_banner", "ga_in" becomes "admob_key_full".
                        new PrefsStore(getApplicationContext()).putString("admob_key_banner", object.getString("ga_bn"));
                    } catch (Exception exception) { }
                    // Ga_key FullScreen
                    try {
                        new PrefsStore(getApplicationContext()).putString("admob_key_full", object.getString("ga_in"));
                    } catch (Exception exception) { }
                    // Encode
                    try {
                        // On this path "encode" is written after the ad keys; only the set of
                        // stored keys matters to readers, not the order.
                        new PrefsStore(getApplicationContext()).putString("encode", object.getString("encode"));
                    } catch (Exception exception) { }
                    // Version
                    try {
                        new PrefsStore(getApplicationContext()).putString("version", object.getString("version"));
                    } catch (Exception exception) { }
                    // Link
                    try {
                        new PrefsStore(getApplicationContext()).putString("link", object.getString("link"));
                    } catch (Exception exception) { }
                    // Notice
                    try {
                        // "notice_des" from the server is stored under the shorter key "notice".
                        new PrefsStore(getApplicationContext()).putString("notice", object.getString("notice_des"));
                    } catch (Exception exception) { }
                    // Player
                    try {
                        new PrefsStore(getApplicationContext()).putString("player", object.getString("player"));
                    } catch (Exception exception) { }
                    // Ads
                    try {
                        new PrefsStore(getApplicationContext()).putString("ads", object.getString("ads"));
                    } catch (Exception exception) { }
                    // Shared
                    try {
                        new PrefsStore(getApplicationContext()).putString("sharedm", object.getString("sharedm"));
                    } catch (Exception exception) { }
                    // Page
                    try {
                        new PrefsStore(getApplicationContext()).putString("page", object.getString("page"));
                    } catch (Exception exception) { }
                    // Youtube
                    try {
                        new PrefsStore(getApplicationContext()).putString("youtube", object.getString("youtube"));
                    } catch (Exception exception) { }
                    // Studio
                    try {
                        new PrefsStore(getApplicationContext()).putString("studio", object.getString("studio"));
                    } catch (Exception exception) { }
                    // Sub Key
                    try {
                        // Each remaining field repeats the same pattern: read by name, stored
                        // under the same name, and skipped silently if absent.
                        new PrefsStore(getApplicationContext()).putString("sub_key", object.getString("sub_key"));
                    } catch (Exception exception) { }
                    try {
                        new PrefsStore(getApplicationContext()).putString("showpro", object.getString("showpro"));
                    } catch (Exception exception) { }
                    try {
                        new PrefsStore(getApplicationContext()).putString("key_chanel", object.getString("key_chanel"));
                    } catch (Exception exception) { }
                    // Play Key
                    try {
                        // "play_key" is written last here, just before navigation is posted.
                        new PrefsStore(getApplicationContext()).putString("play_key", object.getString("play_key"));
                    } catch (Exception exception) { }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                            // The same theme routing as the retry path: "0" leads to the chooser,
                            // "1" to MainActivity, "2" to HomeActivity.
                            switch (new PrefsStore(getApplicationContext()).getString("themes", "0")) {
                                case "0":
                                    intent = new Intent(getApplicationContext(), SelectThemes.class);
                                    break;
                                case "1":
                                    intent = new Intent(getApplicationContext(), MainActivity.class);
                                    break;
                                // Case "2" starts HomeActivity and finishes, then falls through to
                                // default and returns, so the start at the bottom is not run a
                                // second time.
                                case "2":
                                    intent = new Intent(getApplicationContext(), HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                // Any value other than "0", "1" or "2" returns without starting a
                                // screen.
                                default:
                                    return;
                            }
                            // Only cases "0" and "1" reach this point, each with its own intent
                            // set.
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same toast as the second network failure; nothing retries after a bad reply.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this, "Can't connect to server , please restart this app !", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
