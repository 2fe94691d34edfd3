/*
 * Binds a list of Movie items to RecyclerView rows, filling each row's banner, title and
 * description and attaching a click handler to it. onCreateViewHolder inflates a row and
 * ItemHolder finds its child views once; onBindViewHolder then reads the Movie at the row's
 * position and updates those views. Tapping a row whose type is "facebook" passes a Facebook watch
 * URL built from the movie's link to FacebookLauncher. Any other type opens as a YouTube video,
 * through the vnd.youtube scheme first and through a web URL if no app handles that scheme.
 */
package com.google.android.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.bumptech.glide.Glide;
import com.google.android.model.Movie;
import com.google.android.social.FacebookLauncher;

import java.util.ArrayList;

public final class TrendAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list. The row count and every bound row come
     * from that list, so it must not be null once the adapter is attached.
     */
    ArrayList<Movie> items = new ArrayList<>();
    /**
     * Kept for FacebookLauncher.openFacebook, which needs an Activity to start its intent.
     */
    Activity activity;
    /**
     * Used for Glide loads and to start the YouTube intents.
     */
    Context context;
    // items layout ID
    int layoutId = R.layout.layout_items;

    public TrendAdapter(Activity activity, Context context, ArrayList<Movie> items) {
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // One row per movie; an empty list shows no rows.
        return items.size();
    }

    // inflates a trend item and wraps it in a holder
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView, not the inflater, adds the row to the
        // parent. The cast matches the ViewGroup that ItemHolder's constructor expects.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_items_trend, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns only ItemHolder instances.
        ItemHolder itemHolder = (ItemHolder) holder;
        // get movie from array of movie with index position
        final Movie movie = items.get(position);
        // Any exception while binding is printed. The row then stays partly bound and the list
        // keeps running.
        try {
            // check thumbnail - if exist, use Glide framework to download & cache
            if (movie.banner != null) {
                // Image and shadow are only loaded when an image exists; without one a recycled
                // row's banner is cleared.
                Glide.with(context).load(movie.banner).override(480, 270).into(itemHolder.banner);
                // The shadow is a local drawable laid over the banner. It is loaded on the same
                // condition as the banner.
                Glide.with(context).load(R.drawable.ic_bg_shadow).into(itemHolder.shadowView);
            } else
                Glide.clear(itemHolder.banner);
            // The episode label is hidden on each bind that gets this far, so a recycled row never
            // shows it.
            itemHolder.episodeView.setVisibility(View.GONE);
            // if title exists, unescape apostrophes and show it
            if (movie.title != null) {
                // "&#8217;" is an HTML right single quote; it is shown as a plain apostrophe.
                String replaceTitle = movie.title.replaceAll("&#8217;", "'");
                // For example, "Don&#8217;t Go" is shown as "Don't Go". When the title is null,
                // setText is skipped and a recycled row keeps the previous movie's title.
                itemHolder.titleView.setText(replaceTitle);

            }
            // A null description also leaves the old text in place. The inner try discards any
            // setText failure, so the click listener below is still attached.
            if (movie.description != null) {
                try {
                    String filterTxt = movie.description;
                    itemHolder.descriptionView.setText(filterTxt);
                }catch(Exception e){}
            }
            // add click listener, click on view will run from here
            itemHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {

                    // The listener captures the movie bound at this position. Rebinding the row
                    // replaces the listener, so a tap always acts on the current movie.
                    if(movie!=null){
                        // Only an exact, case-sensitive "facebook" takes this path; every other
                        // type goes to YouTube.
                        if (movie.type.equals("facebook")) {

                            // The movie's link is used as the video id, so a link of 123 gives a
                            // watch URL ending in v=123.
                            final String url = "https://www.facebook.com/watch/?v="+movie.link;
                            new FacebookLauncher().openFacebook(activity,url);

                        }else{

                            Intent intent;
                            // Uses the adapter's stored context, not the clicked view's context.
                            Context context = TrendAdapter.this.context;
                            String id = movie.link;
                            // Both intents are built up front. The vnd.youtube one targets a
                            // YouTube app, and the http one is the fallback.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Reached only when no installed app handles the vnd.youtube URI.
                                context.startActivity(browserIntent);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds each child view of a row once, at creation, so later binds reuse the references
     * instead of searching the view tree again.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView titleView;
        private TextView episodeView;
        private TextView descriptionView;
        private LinearLayout itemLayout;
        private ImageView playButton;
        private ImageView shadowView;

        public ItemHolder(ViewGroup view) {
            super(view);
            // root is the whole row and receives the click listener set in onBindViewHolder.
            this.root = view;
            this.banner = (ImageView) view.findViewById(R.id.imgBanner);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.episodeView = (TextView) view.findViewById(R.id.tvEpisode);
            this.descriptionView = (TextView) view.findViewById(R.id.tvDescription);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.layout_item);
            this.playButton = (ImageView) view.findViewById(R.id.imgPlay);
            this.shadowView = (ImageView) view.findViewById(R.id.imgShadow);
        }
    }
}
