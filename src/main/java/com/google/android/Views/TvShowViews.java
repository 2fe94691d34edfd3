/*
 * Row view for TV shows on the movie row's layout. bindSection posts one request for the type
 * listing with a count of 20, sets the title and gives the more button a MoreClickListener.
 * SectionResponseCallback handles the response: it optionally decrypts it, parses it into the
 * row's movies list and, on the UI thread, installs a horizontal LinearLayoutManager and an
 * ItemAdapter before hiding the indicator. Both static nested classes reach back into the row
 * through their views reference, so initViews must have set its fields first.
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
import com.google.android.Utils.PostParser;
import com.google.android.Utils.PrefsStore;
import com.google.android.adapter.ItemAdapter;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * TV show row sharing the movie row layout.
 */
public class TvShowViews extends RelativeLayout {
    private Context context;

    private View rootView;
    private LayoutInflater inflater;
    RecyclerView recyclerView;
    /**
     * Written by SectionResponseCallback on whichever thread delivers the response, then read by
     * the Runnable it posts; a null parse result is stored here too.
     */
    ArrayList<Movie> movies = new ArrayList<>();
    public TextView titleView;
    public ImageView moreButton;
    public String sectionType;
    AVLoadingIndicatorView loadingIndicator;


    public TvShowViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    public TvShowViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    /**
     * Skips initViews, which is private here, so such a view never gets an inflated layout and its
     * view fields stay null.
     */
    public TvShowViews(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }


    private void initViews() {
        // attachToRoot is true, so the shared row layout becomes this view's child; nothing is
        // requested until bindSection.
        this.rootView = this.inflater.inflate(R.layout.layout_movies_view, this, true);
        recyclerView = rootView.findViewById(R.id.rcMovie);
        this.titleView = this.rootView.findViewById(R.id.tvTitle);
        this.moreButton = this.rootView.findViewById(R.id.btnMore);
        this.loadingIndicator = this.rootView.findViewById(R.id.aviLoad);
    }


    /**
     * Like MoviesViews.bindSection, but the row lists the type path (TV shows) instead of a
     * category; "more" opens the same list in QuerryActivity.
     */
    public void bindSection(final Activity activity, final String id, String title, TvShowSectionCallback callback) {
        try {
            // The domain preference is read on each call; the built-in default is used when it is
            // unset.
            String domain = new PrefsStore(activity).getString("domain", "https://api.example/");
            // The id does not enter the URL: every row requests domain + TYPE_PATH + "&count=20",
            // so two rows with different ids fetch the same list.
            new HttpRequestClient().postRequest(domain + ApiConstants.TYPE_PATH + "&count=20", new SectionResponseCallback(this, callback, activity));
            this.titleView.setText(title);
            // The id reaches only the more button's intent.
            this.moreButton.setOnClickListener(new MoreClickListener(this, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no methods. It is only held by SectionResponseCallback.
     */
    public interface TvShowSectionCallback {

    }

    /**
     * Holds the row only to borrow its context for building and starting the intent.
     */
    static final class MoreClickListener implements View.OnClickListener {
        final TvShowViews views;
        final String id;

        MoreClickListener(TvShowViews views, String id) {
            this.views = views;
            this.id = id;
        }

        public final void onClick(View v) {
            Intent intent = new Intent(views.getContext(), QuerryActivity.class);
            intent.putExtra("id", id);
            // Besides the id, "type" is set to "tvshow", an extra the movie row's intent does not
            // carry.
            intent.putExtra("type", "tvshow");
            // NEW_TASK lets startActivity work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.getContext().startActivity(intent);
        }
    }

    /**
     * Keeps the row, the caller's callback and the activity whose runOnUiThread applies the
     * result.
     */
    static final class SectionResponseCallback implements HttpRequestClient.ResponseCallback {
        final TvShowViews views;
        final TvShowSectionCallback callback;
        final Activity activity;

        SectionResponseCallback(TvShowViews views, TvShowSectionCallback callback, Activity activity) {
            this.views = views;
            this.callback = callback;
            this.activity = activity;
        }

        public void onResponse(String response) {
            try {
                PrefsStore store = new PrefsStore(views.getContext());
                String isEncrypt = store.getString("encode", "0");
                // When the "encode" preference is "1", the body is decrypted with
                // ApiConstants.DECRYPT_KEY. Any other value, or none, parses the raw text.
                if (isEncrypt.equals("1")) {
                    response = AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, response).toString();
                }

                PostParser parser = new PostParser(response);
                views.movies = parser.parsePosts();
                // Null parse result: return without touching the UI, so the indicator keeps
                // showing.
                if (views.movies == null) {
                    return;
                }

                // This inner try only covers posting the Runnable; run() executes later on the
                // main thread, outside both try blocks.
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager horizontalManager = new LinearLayoutManager(
                                    views.getContext(), LinearLayoutManager.HORIZONTAL, false);
                            // Relies on initViews having run, as it does for the attribute
                            // constructors; otherwise recyclerView is null.
                            views.recyclerView.setLayoutManager(horizontalManager);
                            ItemAdapter adapter = new ItemAdapter(views.getContext(), views.movies);
                            views.recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            views.loadingIndicator.hide();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * A failed request changes nothing, and the indicator stays visible.
         */
        public void onFailure() {
        }
    }
}
