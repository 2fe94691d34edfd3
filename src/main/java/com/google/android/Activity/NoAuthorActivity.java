/*
 * Shows a paged three-column grid of movies for one fixed category fetched over HTTP, a horizontal
 * strip of page numbers, and a button that opens the Play Store listing for the package stored
 * under the "player" preference. onCreate wires the views, requests page 1 through loadPage and
 * builds pageAdapter over the shared pages list, which loadPage fills in place from the first
 * response that reports movies. Each successful loadPage replaces movies, rebinds both recyclers
 * on the UI thread and runs the caller's callback: page 1 hides the loading indicator, later pages
 * scroll to the top. onResume opens MainActivity and finishes this screen once that player package
 * is installed.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.Views.NativeExpressViews;
import com.google.android.adapter.CategoryClickAdapter;
import com.google.android.adapter.ItemAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.google.android.model.Page;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoAuthorActivity extends AppCompatActivity {
    private NativeExpressViews adView;
    private AVLoadingIndicatorView loadingIndicator;
    private CategoryClickAdapter pageAdapter;
    private RecyclerView movieRecycler;
    private RecyclerView pagerRecycler;
    private NestedScrollView scrollView;
    private TextView pagerText;
    private TextView installButton;
    private String domain;
    /**
     * Replaced wholesale by each response whose count is above zero, then handed to a fresh
     * ItemAdapter.
     */
    ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Appended right after apiPath in the request URL; onCreate overwrites it before the first
     * request is made.
     */
    private String category = "";
    private String apiPath = ApiConstants.CATEGORY_PATH;
    /**
     * Sent as the count query parameter, so each request asks for 48 movies per page.
     */
    private int itemCount = 48;
    /**
     * Returns true only when getPackageInfo completes without throwing NameNotFoundException, so
     * an unknown package name gives false.
     */
    private static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }
    /**
     * pageAdapter is built over this same list, so entries added here by loadPage appear once the
     * adapter is attached to pagerRecycler.
     */
    private ArrayList<Page> pages = new ArrayList<>();
    /**
     * The URL is domain + apiPath + category + "&count=48&page=N"; for example, page 2 ends in
     * "&count=48&page=2". onFailure is empty, so on a failed request pageLoadCallback is never
     * called and nothing on screen changes.
     */
    public final void loadPage(final int pageNumber, final QuerryActivity.PageLoadCallback pageLoadCallback) {
        new HttpRequestClient().postRequest(this.domain + this.apiPath + this.category + "&count=" + this.itemCount + "&page=" + pageNumber, new HttpRequestClient.ResponseCallback() {
            @Override
            public final void onFailure() {
            }

            @Override
            public final void onResponse(String response) {
                String decrypt;
                try {
                    // Responses are encrypted when the "encode" flag is set
                    if (new PrefsStore(NoAuthorActivity.this.getApplicationContext()).getString("encode", "0").equals("1")) {
                        // The fixed key from ApiConstants is used, and the decrypted result is
                        // turned into a string for the JSON parser and PostParser below.
                        decrypt = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                    } else {
                        decrypt = response;
                    }
                    JSONObject object = new JSONObject(decrypt);
                    // count gates the success path and pages sizes the page strip; a missing field
                    // throws JSONException, which is caught at the end and drops the whole
                    // response.
                    int count = object.getInt("count");
                    final int pageCount = object.getInt("pages");
                    if (count > 0) {
                        // PostParser reads the same decrypted text a second time to build the
                        // Movie list; a null result skips every UI update below.
                        NoAuthorActivity.this.movies = new PostParser(decrypt).parsePosts();
                        // The page list is built only once, on the first response
                        if (NoAuthorActivity.this.pages.size() == 0) {
                            // Labels and values both run from 1 to pageCount; for example, pages =
                            // 3 gives "1", "2", "3". The click handler parses value back into the
                            // page number.
                            for (int index = 0; index < pageCount; index++) {
                                Page page = new Page();
                                page.label = String.valueOf(index + 1);
                                page.value = String.valueOf(index + 1);
                                NoAuthorActivity.this.pages.add(page);
                            }
                        }
                        if (NoAuthorActivity.this.movies != null) {
                            // A new three-column grid manager is set on every load, replacing the
                            // one installed in onCreate.
                            final GridLayoutManager gridLayoutManager = new GridLayoutManager(NoAuthorActivity.this.getApplicationContext(), 3);
                            try {
                                NoAuthorActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        RecyclerView.Adapter itemAdapter = new ItemAdapter(NoAuthorActivity.this.getApplicationContext(), NoAuthorActivity.this.movies);
                                        NoAuthorActivity.this.movieRecycler.setLayoutManager(gridLayoutManager);
                                        NoAuthorActivity.this.movieRecycler.setAdapter(itemAdapter);
                                        // The caller's callback runs after the movie grid has its
                                        // adapter but before the page strip is attached.
                                        pageLoadCallback.onComplete();
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NoAuthorActivity.this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                        NoAuthorActivity.this.pagerRecycler.setLayoutManager(linearLayoutManager);
                                        itemAdapter.notifyDataSetChanged();
                                        NoAuthorActivity.this.pagerRecycler.setAdapter(NoAuthorActivity.this.pageAdapter);
                                        // For example, page 2 of 5 reads "Pages (2/5)".
                                        NoAuthorActivity.this.pagerText.setText("Pages (" + pageNumber + "/" + pageCount + ")");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                NoAuthorActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Toast.makeText(NoAuthorActivity.this.getApplicationContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    } else {
                        // A count of zero or less shows the same toast as a connection error, and
                        // movies and the page strip keep their previous contents.
                        NoAuthorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    Toast.makeText(NoAuthorActivity.this.getApplicationContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                                } catch (Exception unused) {
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; no toast is shown and the callback does not
                    // run.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_film_dmca);
        // A fixed category for this screen, used in every request loadPage builds.
        this.category = "china";
        // The base URL comes from preferences, with a built-in fallback when "domain" is unset.
        this.domain = new PrefsStore(getApplicationContext()).getString("domain", "https://cinema.example/");
        this.movieRecycler = (RecyclerView) findViewById(R.id.rcMovie);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.movieRecycler.setLayoutManager(gridLayoutManager);
        this.pagerRecycler = (RecyclerView) findViewById(R.id.rcPager);
        this.scrollView = (NestedScrollView) findViewById(R.id.nestCrollView);
        this.pagerText = (TextView) findViewById(R.id.tvPager);
        this.loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avLoad);
        this.adView = (NativeExpressViews) findViewById(R.id.viewAd);
        this.installButton = (TextView) findViewById(R.id.btnInstallAD);
        this.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the same "player" preference that onResume checks, and appends it as the
                // id of the Play Store details page.
                String storeLink = "https://play.google.com/store/apps/details?id=" + new PrefsStore(NoAuthorActivity.this.getApplicationContext()).getString("player", "");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(storeLink));
                NoAuthorActivity.this.startActivity(intent);
            }
        });
        try {
            // The first page is requested here, and its callback hides the loading indicator once
            // the grid is bound.
            loadPage(1, new QuerryActivity.PageLoadCallback() {
                @Override
                public final void onComplete() {
                    NoAuthorActivity.this.loadingIndicator.hide();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping a page number reloads the ad view and fetches that page; its callback scrolls
        // back to the top and leaves the indicator alone.
        this.pageAdapter = new CategoryClickAdapter(getApplicationContext(), this.pages, new CategoryClickAdapter.CategoryClickListener() {
            @Override
            public final void onItemClick(Page page) {
                Toast.makeText(NoAuthorActivity.this, "Load movies...", Toast.LENGTH_SHORT).show();
                NoAuthorActivity.this.adView.loadAds();
                NoAuthorActivity.this.loadPage(Integer.parseInt(page.value), new QuerryActivity.PageLoadCallback() {
                    @Override
                    public final void onComplete() {
                        NoAuthorActivity.this.scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the player app is installed, continue to the main screen
        if (isAppInstalled(new PrefsStore(getApplicationContext()).getString("player", ""), getPackageManager())) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is needed since the intent is built from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // finish removes this screen from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }
}
