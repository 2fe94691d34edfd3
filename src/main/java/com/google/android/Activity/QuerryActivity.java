/*
 * Shows a paged grid of movies fetched from the server, either for a category id or for a type,
 * with a horizontal pager of page numbers below it. onCreate reads the intent extras and the
 * stored domain, binds the views and asks loadPage for page 1; each tap in the pager calls
 * loadPage again with that page's number. loadPage builds the request URL, decrypts the reply when
 * the stored "encode" flag is "1", and gives the parsed movies to a new grid adapter on the UI
 * thread. The pages list is filled from the first reply that has results and is shared with the
 * pager adapter; PageLoadCallback lets each caller choose what runs once the grid is shown.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.android.Utils.AdsManager;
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

public class QuerryActivity extends AppCompatActivity {

    // Data
    String requestUrl;
    /**
     * Replaced by every reply that has results; the UI runnable reads this field rather than a
     * local, so it shows whatever was parsed last.
     */
    ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Comes from the "id" extra; it is appended to the URL unless this is a type request, and it
     * is shown upper-cased in searchLabel and in the "No movies !" toast.
     */
    private String filmId = "";
    /**
     * Sent as the "count" query parameter, so the server is asked for 12 movies per page.
     */
    private int pageSize = 12;
    /**
     * Path placed after the domain; onCreate replaces it with the "url" extra or, for a type
     * request, with TYPE_PATH.
     */
    private String baseUrl = ApiConstants.CATEGORY_PATH;
    /**
     * When true, filmId is left out of the request URL.
     */
    private boolean isTypeRequest = false;
    // Views
    private TextView searchLabel;
    private RecyclerView pagerRecycler;
    private RecyclerView movieRecycler;
    private TextView adsLabel;
    private AVLoadingIndicatorView loadingView;
    // Ads
    private NativeExpressViews adView;
    private NativeExpressViews adViewSecond;
    // Pager
    private ArrayList<Page> pages = new ArrayList<>();
    /**
     * Built in onCreate over the same pages list that loadPage fills, but attached to
     * pagerRecycler only after a successful load.
     */
    private CategoryClickAdapter pageAdapter;
    private TextView pagerLabel;
    private NestedScrollView scrollView;
    /**
     * Prefix of every request URL, read from the "domain" value that SplashActivity stores from
     * the server config.
     */
    private String domain;

    /**
     * Requests one page and, on a reply with results, rebuilds the movie grid and re-attaches the
     * pager; callback.onComplete runs on the UI thread right after the grid adapter is set. A
     * failed request does nothing, so the loading indicator stays visible.
     */
    public final void loadPage(int page, final PageLoadCallback callback) {
        searchLabel.setText(filmId.toUpperCase());
        // An interstitial is shown on every third page, 3, 6, 9 and so on; page 0 is excluded, and
        // page 1, the first load, never triggers it.
        if (page % 3 == 0 && page > 0) new AdsManager().showAds(getApplicationContext());
        HttpRequestClient client = new HttpRequestClient();
        // Example: with domain D, baseUrl B, filmId X and page 2 this gives D + B + X +
        // "&count=12&page=2"; for a type request X is left out.
        requestUrl = (isTypeRequest ? domain + baseUrl : domain + (baseUrl + filmId)) + "&count=" + pageSize + "&page=" + page;
        client.postRequest(requestUrl, new HttpRequestClient.ResponseCallback() {
            @Override
            public final void onFailure() {
            }

            @Override
            public final void onResponse(String s) {
                try {
                    // The "encode" flag is written by SplashActivity from the config; with the
                    // default "0" the body is parsed as it came.
                    if (new PrefsStore(getApplicationContext()).getString("encode", "0").equals("1"))
                        s = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, s).toString();
                    JSONObject result = new JSONObject(s);
                    // Both "count" and "pages" must be present; if either is missing a
                    // JSONException is thrown and caught at the bottom, leaving the screen
                    // unchanged.
                    int totalItem = result.getInt("count");
                    int page_size = result.getInt("pages");
                    if (totalItem > 0) {
                        movies = new PostParser(s).parsePosts();
                        // The pager list is filled only while it is empty, so later page loads
                        // keep the page numbers from the first reply. Example: "pages" = 3 gives
                        // entries with labels "1", "2" and "3".
                        if (pages.size() == 0) {
                            Page pageObject;
                            for (int i = 0; i < page_size; i++) {
                                pageObject = new Page();
                                // The label doubles as the page number that the pager click
                                // handler parses back with Integer.parseInt.
                                pageObject.value = String.valueOf(i + 1);
                                pageObject.label = String.valueOf(i + 1);
                                pages.add(pageObject);
                            }
                        }
                        if (movies != null) {
                            // Three columns per row; this replaces the two-column manager set in
                            // onCreate once the first page arrives.
                            final GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        RecyclerView.Adapter itemAdapter = new ItemAdapter(getApplicationContext(), movies, (byte) 0);
                                        movieRecycler.setLayoutManager(manager);
                                        movieRecycler.setAdapter(itemAdapter);
                                        // Called after the grid adapter is set, so the first load
                                        // hides the spinner and a pager tap scrolls back to the
                                        // top only once new items are in place.
                                        callback.onComplete();
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                        pagerRecycler.setLayoutManager(linearLayoutManager);
                                        itemAdapter.notifyDataSetChanged();
                                        pagerRecycler.setAdapter(pageAdapter);
                                        // Example: loading page 2 of a reply with "pages" = 5
                                        // shows "Pages (2/5)".
                                        pagerLabel.setText("Pages (" + page + "/" + page_size + ")");
                                    }
                                });
                            } catch (Exception exception) {
                                // Only an exception thrown while posting the runnable is caught
                                // here; errors inside run() are raised later on the UI thread.
                                exception.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(QuerryActivity.this, "No movies !" + filmId, Toast.LENGTH_SHORT).show();
                                                loadingView.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        // A total of zero means no results for this query: the user sees a toast
                        // and the spinner is hidden, and the grid and pager keep their previous
                        // contents.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(QuerryActivity.this, "No movies !" + filmId, Toast.LENGTH_SHORT).show();
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and other devices to portrait, based on the isTablet
        // resource flag.
        int portrait = getResources().getBoolean(R.bool.isTablet) == true ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(portrait);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_listfilm);
        Intent intent = getIntent();
        filmId = intent.getStringExtra("id");
        // A "url" extra replaces the default category path, but the "type" check below runs
        // afterwards and overrides it.
        if (intent.getStringExtra("url") != null) {
            baseUrl = intent.getStringExtra("url");
        }
        domain = new PrefsStore(getApplicationContext()).getString("domain", "https://streaming.example/");
        // Any non-null "type" extra switches to TYPE_PATH, whatever its value, and drops filmId
        // from the URL.
        if (intent.getStringExtra("type") != null) {
            isTypeRequest = true;
            baseUrl = ApiConstants.TYPE_PATH;
        }
        movieRecycler = (RecyclerView) findViewById(R.id.rcMovie);
        final GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        movieRecycler.setLayoutManager(manager);
        // Pagers
        pagerRecycler = (RecyclerView) findViewById(R.id.rcPager);
        scrollView = (NestedScrollView) findViewById(R.id.nestCrollView);
        pagerLabel = (TextView) findViewById(R.id.tvPager);
        adsLabel = (TextView) findViewById(R.id.tvLoadAds);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.avLoad);
        adView = (NativeExpressViews) findViewById(R.id.viewAd);
        adViewSecond = (NativeExpressViews) findViewById(R.id.viewAd2);
        searchLabel = (TextView) findViewById(R.id.tvSearch);
        // Load movies
        try {
            // Page numbers start at 1. The try block catches only what loadPage throws before it
            // returns, not errors raised later in its response callback.
            loadPage(1, new PageLoadCallback() {
                @Override
                public void onComplete() {
                    loadingView.hide();
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Pager Recycler
        pageAdapter = new CategoryClickAdapter(getApplicationContext(), pages, new CategoryClickAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(Page object) {
                Toast.makeText(QuerryActivity.this, "Load movies...", Toast.LENGTH_SHORT).show();
                adView.loadAds();
                adViewSecond.loadAds();
                int pageNumberInt = Integer.parseInt(object.label);
                loadPage(pageNumberInt, new PageLoadCallback() {
                    @Override
                    public void onComplete() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });
        // ADS
        new AdsManager().showAds(getApplicationContext());
        // The ads label is hidden 5555 ms after the screen is created, whether or not anything has
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adsLabel.setVisibility(View.GONE);
            }
        }, 5555);
    }

    /**
     * Implemented by each caller of loadPage; onComplete runs on the UI thread after the movie
     * grid has been replaced.
     */
    interface PageLoadCallback {
        public void onComplete();
    }
}
