/*
 * Builds the movie screen from the extras that a list passes in, records the visit in the history
 * table, and wires a favorite button. Servers and episodes come from the extras or, when the
 * caller sent neither, from a post fetched by id. In both cases showStreams turns them into the
 * two lists. A server tap goes straight to play, while an episode tap first fetches that episode's
 * post by slug and plays its link. The movie field is filled once in onCreate; showStreams reads
 * its link as the fallback server and the favorite button stores it.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.bumptech.glide.Glide;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.FavoritesDatabase;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.adapter.StreamAdapter;
import com.google.android.adapter.StreamClickAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.google.android.model.Page;
import com.google.android.model.ServerItem;
import com.google.android.social.StoreLinkDialog;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The movie screen: the extras of a list item, its servers or episodes to play, and a favorite
 * button. Opening it records the movie in the history.
 */
public class DetailActivity extends AppCompatActivity {
    /**
     * Filled from the intent extras in onCreate. The favorite button stores this object as it
     * stands at tap time.
     */
    private Movie movie = new Movie();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        // getStringExtra gives null for an extra the caller did not put. A caller that sends only
        // the id leaves these fields null, and the later post fetch updates only the views text
        // and the two lists, not these fields.
        movie.id = intent.getStringExtra("id");
        movie.title = intent.getStringExtra("title");
        movie.link = intent.getStringExtra("link");
        movie.banner = intent.getStringExtra("banner");
        movie.poster = intent.getStringExtra("poster");
        movie.description = intent.getStringExtra("description");
        movie.views = intent.getStringExtra("views");
        movie.rate = intent.getStringExtra("rate");
        movie.quality = intent.getStringExtra("quality");
        movie.type = intent.getStringExtra("type");
        ((TextView) findViewById(R.id.tvTitle)).setText(movie.title);
        ((TextView) findViewById(R.id.tvDescription)).setText(movie.description);
        ((TextView) findViewById(R.id.tvQuality)).setText(movie.quality);
        ((TextView) findViewById(R.id.tvViews)).setText("Views: " + movie.views);
        ((TextView) findViewById(R.id.tvRate)).setText("Rate: " + movie.rate);
        // Tablets show the banner and phones the poster, as the lists do.
        Glide.with(this).load(getResources().getBoolean(R.bool.isTablet) ? movie.banner : movie.poster).into((ImageView) findViewById(R.id.imgPoster));

        // The history row takes the time of this visit in addtime, so the newest comes first.
        FavoritesDatabase database = new FavoritesDatabase(getApplicationContext());
        // A failure to open or write the database is only printed, so the screen still opens
        // without a history row.
        try {
            database.openDatabase();
            // addtime is milliseconds divided by 1000, truncated and narrowed to int. For example
            // 12,999 ms gives 12, so two visits within the same second share a value.
            database.addToHistory(this, movie.id, movie.title, movie.description, movie.banner, movie.poster, movie.link, movie.rate, movie.quality, (int) (System.currentTimeMillis() / 1000), movie.type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tap opens a new FavoritesDatabase and adds the current movie. The toast shows only
        // when addFavorite returns without throwing.
        findViewById(R.id.btnFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDatabase favorites = new FavoritesDatabase(getApplicationContext());
                try {
                    favorites.openDatabase();
                    favorites.addFavorite(movie);
                    Toast.makeText(DetailActivity.this, "Added to favorites", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RecyclerView serverList = (RecyclerView) findViewById(R.id.rcServer);
        // Servers scroll sideways and episodes down. The managers are set once here and
        // showStreams only swaps adapters, so it can run a second time when the post arrives.
        serverList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView episodeList = (RecyclerView) findViewById(R.id.rcEpisode);
        episodeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // These extras build the first lists and also decide below whether the post must be
        // fetched. The slugs take no part in that test.
        ArrayList<String> links = intent.getStringArrayListExtra("server");
        ArrayList<String> titles = intent.getStringArrayListExtra("eptitle");
        // Runs even with null lists: the servers fall back to the single link and the episode
        // section is hidden until the post callback may replace them.
        showStreams(links, titles, intent.getStringArrayListExtra("epslug"));

        // A caller that holds no servers and no episodes (a banner, a favorite, the history) sends
        // only the id: the post itself brings its views, servers and episodes.
        if ((links == null || links.isEmpty()) && (titles == null || titles.isEmpty())) {
            // Uri.encode keeps an id with reserved characters from breaking the query string. For
            // id 201 the path is POST_ID_PATH followed by 201.
            requestPost(ApiConstants.POST_ID_PATH + Uri.encode(movie.id), new Consumer<Movie>() {
                @Override
                public void accept(Movie post) {
                    ((TextView) findViewById(R.id.tvViews)).setText("Views: " + post.views);
                    // Replaces both adapters. If the post has no servers either, the list falls
                    // back again to movie.link from the extras.
                    showStreams(post.servers, post.epTitles, post.epSlugs);
                }
            });
        }
    }

    /**
     * Lists the servers (the given links, else the single link) and the episodes, whose tap
     * fetches that episode's post to play its link.
     */
    private void showStreams(ArrayList<String> links, ArrayList<String> titles, ArrayList<String> slugs) {
        // Null or empty links fall back to the one link from the extras. When that is null too,
        // the server list is empty.
        if (links == null || links.isEmpty()) {
            links = new ArrayList<>();
            if (movie.link != null) links.add(movie.link);
        }
        ArrayList<ServerItem> servers = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            ServerItem server = new ServerItem();
            // Titles number from 1 in list order, so links [a, b] give Server 1 playing a and
            // Server 2 playing b.
            server.title = "Server " + (i + 1);
            server.link = links.get(i);
            servers.add(server);
        }
        ((RecyclerView) findViewById(R.id.rcServer)).setAdapter(new StreamAdapter(this, servers, new StreamAdapter.StreamClickListener() {
            @Override
            public void onItemClick(ServerItem item) {
                play(item.link);
            }
        }));

        ArrayList<Page> episodes = new ArrayList<>();
        if (titles != null && slugs != null) {
            // Titles and slugs are paired by index, and the loop stops at the shorter list. For
            // example, 3 titles with 2 slugs give 2 episodes and the third title is dropped.
            for (int i = 0; i < titles.size() && i < slugs.size(); i++) {
                Page episode = new Page();
                episode.label = titles.get(i);
                episode.value = slugs.get(i);
                episodes.add(episode);
            }
        }
        // Hidden whenever no pair was built, which covers a movie lacking either titles or slugs.
        findViewById(R.id.layout_episodes).setVisibility(episodes.isEmpty() ? View.GONE : View.VISIBLE);
        ((RecyclerView) findViewById(R.id.rcEpisode)).setAdapter(new StreamClickAdapter(this, episodes, new StreamClickAdapter.StreamClickListener() {
            @Override
            public void onItemClick(Page item) {
                // The value is the episode's slug, fetched as a fresh post rather than played
                // directly.
                playEpisode(item.value);
            }
        }));
    }

    private void playEpisode(String slug) {
        // Uses the slug path, unlike the id path in onCreate. The episode post's own link is what
        // gets played.
        requestPost(ApiConstants.POST_PATH + Uri.encode(slug), new Consumer<Movie>() {
            @Override
            public void accept(Movie episode) {
                // A post without a link gives a toast instead of handing null to play.
                if (episode.link != null) {
                    play(episode.link);
                } else {
                    Toast.makeText(DetailActivity.this, "Episode not found !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Fetches one post from the stored domain, decrypted when "encode" is "1", and hands it on on the main thread. */
    private void requestPost(String query, final Consumer<Movie> onPost) {
        // The domain is read on each request, so a domain changed in the prefs applies to the next
        // fetch. Without one, BASE_URL is used.
        String domain = new PrefsStore(getApplicationContext()).getString("domain", ApiConstants.BASE_URL);
        new HttpRequestClient().postRequest(domain + query, new HttpRequestClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The flag is reread at response time. Only the exact string 1 turns decryption
                // on; any other value parses the body as it came.
                if (new PrefsStore(getApplicationContext()).getString("encode", "0").equals("1")) {
                    response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                }
                // Parsing happens before the thread switch, so only the finished Movie is handed
                // to the main thread.
                final Movie post = new PostParser(response).parseSinglePost();
                // onPost sets views and shows toasts, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPost.accept(post);
                    }
                });
            }

            @Override
            public void onFailure() {
                // onFailure ends in the same toast for a post and for an episode, with no retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DetailActivity.this, "Fail to connect server !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Sends the link to the stored player app; offers its store page when it is missing, and
     * opens the link as a plain view when no player is stored.
     */
    void play(String link) {
        // An empty player pref, the default, leaves the intent without a package, so the system
        // chooses an app that views the link.
        String player = new PrefsStore(getApplicationContext()).getString("player", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (player.length() > 0) {
            try {
                // Only checks that the package is installed; the returned info is not used.
                getPackageManager().getPackageInfo(player, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // No intent is started for a missing player; the dialog is the only result of the
                // tap.
                new StoreLinkDialog().showStoreDialog(this, player);
                return;
            }
            // Limits the intent to that app, so with player com.example.player only that package
            // receives the link.
            intent.setPackage(player);
        }
        startActivity(intent);
    }
}
