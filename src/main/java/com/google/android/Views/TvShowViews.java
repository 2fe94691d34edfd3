package com.google.android.Views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PrefsStore;
import com.google.android.model.ApiConstants;
import com.google.android.model.Movie;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * TV show row sharing the movie row layout. Its fields are package visible because TvShowViews$1
 * and TvShowViews$2 read and write them.
 */
public class TvShowViews extends RelativeLayout {
    private Context context;

    private View rootView;
    private LayoutInflater inflater;
    RecyclerView recyclerView;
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
     * Inflates nothing, so recyclerView and the other view fields stay null.
     */
    public TvShowViews(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }


    /**
     * Uses layout_movies_view, so the view ids match MoviesViews.
     */
    private void initViews() {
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
            String domain = new PrefsStore(activity).getString("domain", "https://api.example/");
            new HttpRequestClient().postRequest(domain + ApiConstants.TYPE_PATH + "&count=20", new TvShowViews$2(this, callback, activity));
            this.titleView.setText(title);
            this.moreButton.setOnClickListener(new TvShowViews$1(this, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no methods. It is only held by TvShowViews$2.
     */
    public interface TvShowSectionCallback {

    }

}
