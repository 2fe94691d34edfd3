/*
 * Row view that shows one category of movies as a horizontal list with a title and a "more"
 * button. bindSection calls loadMovies, which posts a request for 20 items of that category,
 * optionally decrypts the body and parses it into Movie objects. On the UI thread it then gives
 * the RecyclerView a horizontal layout manager and a new ItemAdapter and hides the loading
 * indicator. The view fields come from initViews, which the attribute constructors call, so they
 * must exist before bindSection runs.
 */
package com.google.android.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Activity.QuerryActivity;
import com.google.android.Utils.AesDecryptor;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PlayerUrlExtractor;
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.adapter.ItemAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class MoviesViews extends RelativeLayout {
    private Context context;
    /**
     * Read again from the "domain" preference on each loadMovies call; the built-in default is
     * used when the preference is unset.
     */
    String domain;

    private View rootView;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    /**
     * Overwritten by every parsed response, including with null; the UI Runnable reads this field
     * when it runs, not when it was posted.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    private TextView titleView;
    private ImageView moreButton;
    AVLoadingIndicatorView loadingIndicator;

    public MoviesViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    public MoviesViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    /**
     * Does not call initViews, so the view fields stay null until the public initViews is called.
     */
    public MoviesViews(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Returns right after the request is started, and the list is filled later from the response
     * callback.
     */
    private void loadMovies(Activity activity, String id, final MoviesSectionCallback callback) {

        PrefsStore prefs = new PrefsStore(activity);
        domain = prefs.getString("domain", "https://api.example/");

        HttpRequestClient client = new HttpRequestClient();
        PlayerUrlExtractor extractor = new PlayerUrlExtractor();
        // Always asks for 20 items. For example, id "7" gives domain + CATEGORY_PATH + "7&count=20".
        String url = domain + ApiConstants.CATEGORY_PATH + id + "&count=20";

        client.postRequest(url, new HttpRequestClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Any exception from decryption, parsing or posting is swallowed, and the row is
                // left without items.
                try {
                    PrefsStore store = new PrefsStore(getContext());
                    // When the "encode" preference is "1", the body is decrypted with
                    // ApiConstants.DECRYPT_KEY before parsing. Any other value, or none, parses the
                    // raw text.
                    String isEncrypt = store.getString("encode", "0");
                    if (isEncrypt.equals("1")) {
                        response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                    }

                    PostParser parser = new PostParser(response);
                    // If parsePosts returns null, nothing is posted to the UI thread and the
                    // loading indicator keeps showing.
                    movies = parser.parsePosts();

                    if (movies != null) {
                        // View changes are posted with runOnUiThread so they run on the main
                        // thread, whichever thread delivers the response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update when initViews never ran, as with the
                                // one-argument constructor.
                                if (recyclerView != null) {
                                    LinearLayoutManager horizontalManager = new LinearLayoutManager(
                                            getContext(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerView.setLayoutManager(horizontalManager);
                                    ItemAdapter adapter = new ItemAdapter(getContext(), movies);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    loadingIndicator.hide();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            // A failed request leaves the row unchanged, loading indicator included.
            @Override
            public void onFailure() {

            }
        });
    }

    public void initViews() {
        // attachToRoot is true, so the row layout is added as this view's child; calling this
        // again would add a second copy.
        this.rootView = this.inflater.inflate(R.layout.layout_movies_view, this, true);
        this.recyclerView = this.rootView.findViewById(R.id.rcMovie);
        this.titleView = this.rootView.findViewById(R.id.tvTitle);
        this.moreButton = this.rootView.findViewById(R.id.btnMore);
        this.loadingIndicator = this.rootView.findViewById(R.id.aviLoad);
    }

    /**
     * Starts the request before setting the title and click listener. If any step throws, the
     * exception is printed and the later steps are skipped.
     */
    public void bindSection(final Activity activity, final String id, String title, MoviesSectionCallback callback) {
        try {
            loadMovies(activity, id, callback);

            this.titleView.setText(title);
            this.moreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Intent intent = new Intent(getContext(), QuerryActivity.class);
                    intent.putExtra("id", id);

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context
                    // is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Declares no methods; bindSection only passes it on to loadMovies.
     */
    public interface MoviesSectionCallback {
    }
}
