/*
 * Builds the home screen. It sets up the window and orientation, finds the views, and then reads
 * flags from PrefsStore to decide what to show. Stored strings and booleans drive the notice text,
 * a notice link, an upgrade screen and an update prompt. Recent posts are fetched into the banner
 * pager, and the genre strip, genre rows, search and watch button are set up, only when the stored
 * "hd" flag is "1" and the stored package name matches the running one. The banner, its page
 * listener and the watch button all read featureList, which the network callback replaces once the
 * posts are parsed.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amsen.par.searchview.AutoCompleteSearchView;
import com.ax.lion.cinema.R;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.BillingHelper;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PlayerUrlExtractor;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.Views.MoviesViews;
import com.google.android.Views.TvShowViews;
import com.google.android.adapter.BannerPagerAdapter;
import com.google.android.adapter.CategoryAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.google.android.model.Page;
import com.google.android.social.AppUpdater;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerView;

import java.util.ArrayList;

/**
 * All setup runs inside onCreate. loadGenres is its only helper and is called from there after the
 * post request has been sent.
 */
public class MainActivity extends AppCompatActivity {

    private PlayerUrlExtractor extractor = new PlayerUrlExtractor();
    private HttpRequestClient httpRequestClient = new HttpRequestClient();

    /**
     * One row view per section; each is bound in onCreate with its own key and heading.
     */
    private MoviesViews rc_action;
    private MoviesViews rc_scifi;
    private MoviesViews rc_comedy;
    private MoviesViews rc_horror;
    private MoviesViews rc_animation;
    private MoviesViews rc_family;
    private MoviesViews rc_bollywood;
    private MoviesViews rc_music;
    private MoviesViews rc_fantasy;
    private MoviesViews rc_romance;
    private MoviesViews rc_thriller;
    private MoviesViews rc_best;
    private MoviesViews rc_request;
    private MoviesViews rc_2019;

    CardView c_btnWatch;
    private RecyclerView rcGenres;
    private FrameLayout btnProfiles;
    private FrameLayout btnSettings;
    private TextView mNotice;
    private NestedScrollView nsTop;
    private TvShowViews tvShowRecent;

    UltraViewPagerView ultraViewPager;
    /**
     * Base address for the post request. onCreate overwrites it with the stored "domain" value,
     * whose default is this same address, so it only changes once a domain has been saved.
     */
    private String CURRENT_API="https://catalog.example/";

    /**
     * Starts empty and is replaced, not appended to, by the parsed posts. The page listener and
     * the watch button index into whatever list it holds when they fire, using the pager's current
     * item.
     */
    ArrayList<Movie> featureList = new ArrayList<>();

    TextView tvTitle;
    TextView tvDescription;
    private AutoCompleteSearchView searchView;
    private TextView mLink;
    private LinearLayout layout_notice;

    /**
     * Builds one Page per genre name, keeping the display text as label and a lower-cased copy as
     * value, then attaches the list to the horizontal genre strip. For example "Sci-fi" gets value
     * "sci-fi", and "Reality-TV" gets value "reality-tv".
     */
    private void loadGenres() {
        final ArrayList<Page> data = new ArrayList<>();
        // Twenty-two names, added to data in this order; toString on a String returns the same
        // text, so label is the name unchanged.
        String[] genres = {"Action", "Animation", "Adventure", "Biography", "Bollywood", "Comedy", "Crime",
                "Drama", "Family", "Fantasy", "History", "Horror", "Music", "Musical", "Mystery", "Reality-TV",
                "Romance", "Sci-fi", "Short", "Sport", "Thriller", "Western"
        };


        for (int i = 0; i < genres.length; i++) {
            Page page = new Page();
            page.label = genres[i].toString();
            page.value = genres[i].toString().toLowerCase();
            data.add(page);
        }

        // loadGenres is called from onCreate on the UI thread, so runOnUiThread runs this block at
        // once rather than queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                rcGenres.setLayoutManager(layoutManager);
                CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(), data);
                adapter.notifyDataSetChanged();
                rcGenres.setAdapter(adapter);
                // Fixed size means adapter changes do not resize the strip, and turning off nested
                // scrolling keeps its horizontal scrolling from feeding into the outer scroll
                // view.
                rcGenres.setHasFixedSize(true);
                rcGenres.setNestedScrollingEnabled(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds the content, because
        // calling it afterwards throws. This call has to stay ahead of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The isTablet resource value picks the locked orientation: landscape when true, portrait
        // when false.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        searchView = (AutoCompleteSearchView) findViewById(R.id.svText);
        ultraViewPager = (UltraViewPagerView) this.findViewById(R.id.ultraViewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Each page is sized at 0.65 of the pager's width, and looping lets swiping run past the
        // last banner back to the first.
        ultraViewPager.setMultiScreen(0.65f);
        ultraViewPager.setEnableLoop(true);
        ultraViewPager.setItemRatio(1.0d);
        ultraViewPager.setPageTransformer(true, new com.tmall.ultraviewpager.a.a_2());
        c_btnWatch = (CardView) findViewById(R.id.btnWatch);
        layout_notice = (LinearLayout) findViewById(R.id.layout_notice);
        rcGenres = (RecyclerView) findViewById(R.id.rcGenres);
        btnProfiles = (FrameLayout) findViewById(R.id.btnProfiles);
        btnSettings = (FrameLayout) findViewById(R.id.brnrequest);
        btnProfiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profiles = new Intent(getApplicationContext(), ProfilesActivity.class);
                startActivity(profiles);
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(s);
            }
        });
        mNotice = (TextView) findViewById(R.id.tvNotice);
        nsTop = (NestedScrollView) findViewById(R.id.nsTop);
        String notice = new PrefsStore(getApplicationContext()).getString("notice", "");
        // An empty notice hides both the notice text and its container. A non-empty notice leaves
        // them visible. Either way, the text is set just below.
        if (notice.length() > 0) {
        } else {
            mNotice.setVisibility(View.GONE);
            layout_notice.setVisibility(View.GONE);
        }
        mNotice.setText(notice);
        rc_action = (MoviesViews) findViewById(R.id.rcAction);
        rc_scifi = (MoviesViews) findViewById(R.id.rcScifi);
        rc_comedy = (MoviesViews) findViewById(R.id.rcComedy);
        rc_horror = (MoviesViews) findViewById(R.id.rcHorror);
        rc_animation = (MoviesViews) findViewById(R.id.rcAnimation);
        rc_family = (MoviesViews) findViewById(R.id.rcFamily);
        rc_bollywood = (MoviesViews) findViewById(R.id.rcBollyWood);
        rc_music = (MoviesViews) findViewById(R.id.rcMusic);
        rc_fantasy = (MoviesViews) findViewById(R.id.rcFantasy);
        rc_romance = (MoviesViews) findViewById(R.id.rcRomance);
        rc_thriller = (MoviesViews) findViewById(R.id.rcThriller);
        rc_best = (MoviesViews) findViewById(R.id.rcBest);
        rc_request = (MoviesViews) findViewById(R.id.rcRequest);
        rc_2019 = (MoviesViews) findViewById(R.id.rc2019);
        mLink = (TextView) findViewById(R.id.tvLink);
        String title = new PrefsStore(getApplicationContext()).getString("notice_title", "");
        // The stored notice title becomes the link text. With no title the link is hidden, and a
        // view that is GONE receives no clicks, so its handler cannot fire.
        if (title.length() > 0) {
            mLink.setText(title);
        } else {
            mLink.setVisibility(View.GONE);
        }

        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read again on each click rather than captured at setup. Only values
                // longer than one character are opened, as an ACTION_VIEW intent on the parsed
                // URI.
                String l = new PrefsStore(getApplicationContext()).getString("notice_link", "");
                if (l.length() > 1) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new PrefsStore(getApplicationContext()).getString("notice_link", "")));
                    startActivity(i);
                }

            }
        });

        tvShowRecent = (TvShowViews) findViewById(R.id.tvShowRecent);
        BillingHelper.checkVipStatus(getApplicationContext());
        // The upgrade screen opens only when the stored "showpro" string is exactly "1" and the
        // stored "vip" flag is false. A missing "showpro" defaults to "0", so nothing opens.
        boolean show = new PrefsStore(getApplicationContext()).getString("showpro", "0").equals("1") ? true : false;
        boolean vip = new PrefsStore(getApplicationContext()).getBoolean("vip", false);
        if (show && !vip) {
            Intent p = new Intent(getApplicationContext(), ProActivity.class);
            startActivity(p);
        }

        CURRENT_API = new PrefsStore(getApplicationContext()).getString("domain", "https://catalog.example/");
        // Offer an update when the server-advertised version differs from the installed one
        try {
            // Looks up the app's own package. If this throws, the outer catch prints the error,
            // the update check is skipped and the rest of onCreate still runs.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            final String currentVer = pInfo.versionName;
            // A missing "version" entry defaults to the installed version name, so the two match
            // and no prompt appears until a different version has been stored. The prompt gets the
            // stored "link", which is empty if none was saved.
            final String version = new PrefsStore(MainActivity.this.getApplicationContext()).getString("version", currentVer);
            final String link = new PrefsStore(MainActivity.this.getApplicationContext()).getString("link", "");
            try {

                boolean versi = version.equals(currentVer);
                if (!versi) {
                    // Any exception from promptUpdate is swallowed, so the home screen still
                    // finishes loading.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new AppUpdater().promptUpdate(MainActivity.this, link);
                            } catch (Exception a) {

                            }
                        }
                    });
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean hid = new PrefsStore(getApplicationContext()).getString("hd", "0").equals("1");
        boolean name = (new PrefsStore(getApplicationContext()).getString("packagename", "")).equals(getPackageName());
        // Both conditions must hold for any of the banner, genre, section, search or watch-button
        // setup below to run. If "hd" is not "1", or the stored package name differs from
        // getPackageName(), none of it is wired.
        if (hid && name) {
            // The request goes to the stored domain with the get_recent_posts query and a count of
            // 5. It is sent before the genres and sections are set up, and its result arrives
            // later through the callback, so nothing below waits for it. onFailure does nothing,
            // leaving the banner empty and the watch button untouched.
            httpRequestClient.postRequest(CURRENT_API + "?json=get_recent_posts&count=5", new HttpRequestClient.ResponseCallback() {
                @Override
                public void onResponse(String json) {
                    try {
                        // The "encode" flag is read again on every response. When it is "1", the
                        // body is AES-decrypted with ApiConstants.DECRYPT_KEY before parsing.
                        // Otherwise the raw body goes straight to PostParser.
                        boolean enc = new PrefsStore(MainActivity.this.getApplicationContext()).getString("encode", "0").equals("1");
                        String jsonDeEn = json;
                        if (enc) {
                            jsonDeEn = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, jsonDeEn).toString();
                        }
                        PostParser parser = new PostParser(jsonDeEn);
                        // featureList takes the parser's result even when it is null, but only a
                        // non-null list is handed to the banner. An exception from decryption or
                        // parsing is printed and leaves the banner unbuilt.
                        featureList = parser.parsePosts();
                        if (featureList != null) {
                            try {
                                // The adapter and the button change go through runOnUiThread, so
                                // views are only touched on the UI thread, whichever thread
                                // delivers the response. The watch button is made visible only
                                // here, after a parsed list exists.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BannerPagerAdapter adapter = new BannerPagerAdapter(getApplicationContext(), featureList);
                                        ultraViewPager.setAdapter(adapter);
                                        c_btnWatch.setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                }
            });
            loadGenres();
            // The three listener methods are all overridden because the interface requires them;
            // only onPageSelected acts.
            ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Uses the pager's current item rather than the callback argument, and shows
                    // that post's title and description from featureList.
                    int current = ultraViewPager.getCurrentItem();
                    tvTitle.setText(featureList.get(current).title);
                    tvDescription.setText(featureList.get(current).description);
                }
            });

            // Each row gets this activity, a key and a heading. Most keys are lower-case genre
            // names; the exceptions are "cinema" for top rated, "request", "2019" and, for the TV
            // row, "tvShow". Every callback here overrides nothing.
            rc_scifi.bindSection(MainActivity.this, "sci-fi", "Sci-fi movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_best.bindSection(MainActivity.this, "cinema", "Top Rated Movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_request.bindSection(MainActivity.this, "request", "Request Movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_action.bindSection(MainActivity.this, "action", "Action movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_2019.bindSection(MainActivity.this, "2019", "2019 movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_comedy.bindSection(MainActivity.this, "comedy", "Comedy movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_horror.bindSection(MainActivity.this, "horror", "Horror movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_animation.bindSection(MainActivity.this, "animation", "Animation movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_family.bindSection(MainActivity.this, "family", "Family movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_bollywood.bindSection(MainActivity.this, "bollywood", "Bollywood movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_music.bindSection(MainActivity.this, "music", "Music movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_fantasy.bindSection(MainActivity.this, "fantasy", "Fantasy movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_romance.bindSection(MainActivity.this, "romance", "Romance movies", new MoviesViews.MoviesSectionCallback() {

            });

            rc_thriller.bindSection(MainActivity.this, "thriller", "Thriller movies", new MoviesViews.MoviesSectionCallback() {

            });

            // The TV row uses TvShowViews and its own callback type, but is bound the same way as
            // the movie rows.
            tvShowRecent.bindSection(MainActivity.this, "tvShow", "TV Show", new TvShowViews.TvShowSectionCallback() {

            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning true on each keystroke reports the change as handled without
                    // acting on it. Only a submitted query does anything.
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The query travels under the "id" extra, with ApiConstants.SEARCH_URL under
                    // "url", so QuerryActivity receives both.
                    Intent search = new Intent(getApplicationContext(), QuerryActivity.class);
                    search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    search.putExtra("url", ApiConstants.SEARCH_URL);
                    search.putExtra("id", query);
                    startActivity(search);
                    return true;
                }
            });

            // The click uses whichever banner the pager shows at that moment, not the one visible
            // when the listener was set.
            c_btnWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies eleven fields of the currently shown post into extras for
                    // DetailActivity, looking the item up again for each field. Any exception from
                    // these lookups, such as an index past the end of the list, is caught and
                    // printed, and no screen opens.
                    try {
                        Intent i = new Intent(getApplicationContext(), DetailActivity.class);
                        i.putExtra("id", featureList.get(ultraViewPager.getCurrentItem()).id);
                        i.putExtra("link", featureList.get(ultraViewPager.getCurrentItem()).link);
                        // servers is passed with putStringArrayListExtra, so DetailActivity has to
                        // read it back as a string list extra.
                        i.putStringArrayListExtra("server", featureList.get(ultraViewPager.getCurrentItem()).servers);
                        i.putExtra("title", featureList.get(ultraViewPager.getCurrentItem()).title);
                        i.putExtra("banner", featureList.get(ultraViewPager.getCurrentItem()).banner);
                        i.putExtra("poster", featureList.get(ultraViewPager.getCurrentItem()).poster);
                        i.putExtra("description", featureList.get(ultraViewPager.getCurrentItem()).description);
                        i.putExtra("views", featureList.get(ultraViewPager.getCurrentItem()).views);
                        i.putExtra("rate", featureList.get(ultraViewPager.getCurrentItem()).rate);
                        i.putExtra("quality", featureList.get(ultraViewPager.getCurrentItem()).quality);
                        i.putExtra("type", featureList.get(ultraViewPager.getCurrentItem()).type);
                        // Sets the flag for a new task on the detail intent, as the search intent
                        // above also does.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }
}
