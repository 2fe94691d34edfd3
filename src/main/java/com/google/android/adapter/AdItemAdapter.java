/*
 * Binds a list of Movie records to RecyclerView card rows, and turns any record whose id is "-1"
 * into a slot holding a NativeExpressViews ad instead of card content. onCreateViewHolder picks a
 * tablet layout or the full phone layout, AdItemViewHolder caches the card's views, and
 * onBindViewHolder fills the image, label, title and description before choosing between ad and
 * card content. A tap on a card row packs the record's fields into an Intent and opens
 * DetailActivity. The adapter holds the caller's list by reference, so the adapter must be
 * notified of any change to that list.
 */
package com.google.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.bumptech.glide.Glide;
import com.google.android.Activity.DetailActivity;
import com.google.android.Views.NativeExpressViews;
import com.google.android.model.Movie;

import java.util.ArrayList;

public final class AdItemAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, Glide requests and starting activities, so it must stay usable for as
     * long as the adapter is attached.
     */
    Context                context;
    /**
     * The constructor always replaces this with the caller's list, which must be non-null because
     * getItemCount calls size on it.
     */
    ArrayList<Movie> items = new ArrayList<>();

    /**
     * Phone row layout; the constructor always switches it to the full layout, and tablets ignore
     * it.
     */
    int layoutRes = R.layout.layout_items;

    public AdItemAdapter(Context c, ArrayList<Movie> items) {
        this.items = items;
        this.context = c;
        this.layoutRes = R.layout.layout_items_full;
    }
    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isTablet comes from a boolean resource, so the choice follows the device configuration;
        // tablet rows get their own layout whatever layoutRes holds.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items, parent, false);
        if (isTablet) return new AdItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items_table, parent, false));
        // The cast needs the layout's root to be a ViewGroup; attachToRoot false leaves adding the
        // row to RecyclerView.
        return new AdItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AdItemViewHolder.
        final AdItemViewHolder i = (AdItemViewHolder) holder;
        final Movie          item = items.get(position);

        // Any exception stops the bind at the failing step; the trace is printed and every later
        // step, the click listener included, is skipped for that row.
        try {
            // With no poster no image loads and an earlier row's image is cleared; tablets show
            // the banner at a larger title size, phones a poster scaled to 180 by 280.
            if (item.poster != null)
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    Glide.with(context)
                            .load(item.banner)
                            .into(i.bannerImage);
                    // A bare float size is taken in scaled pixels.
                    i.titleView.setTextSize(18);
                } else
                    Glide.with(context)
                            .load(item.poster)
                            .override(180, 280)
                            .into(i.bannerImage);
            else
                Glide.clear(i.bannerImage);
            // The label stays hidden unless this item has one.
            i.episodeView.setVisibility(View.GONE);
            if (item.quality != null) {
                // type must be non-null whenever quality is set, or the bind aborts here. Example:
                // quality "12" becomes "Episode 12", and the optional space in the pattern turns
                // "Episode3" into "3" and then into "Episode 3".
                if (item.type.equals("tvshows")) {
                    i.episodeView.setText("Episode " + item.quality.replaceAll("Episode ?", ""));
                } else i.episodeView.setText(item.quality);
                i.episodeView.setVisibility(View.VISIBLE);
            }
            // epCount wins over quality for the label.
            if (item.epCount != null) {
                i.episodeView.setText(item.epCount);
                i.episodeView.setVisibility(View.VISIBLE);
            }
            // Two HTML character references become a plain apostrophe and hyphen, and any others
            // stay as written; a null title leaves whatever text the row showed before.
            if (item.title != null)
                i.titleView.setText(item.title
                        .replaceAll("&#8217;", "'")
                        .replaceAll("&#8211;", "-"));
            if (item.description != null)
                try {
                    i.descriptionView.setText(item.description);
                } catch (Exception e) {
                }
            // An id of "-1" marks a slot that shows a native ad instead of the item
            if (item.id.equals("-1")) {
                final NativeExpressViews mAdView = new NativeExpressViews(context);
                mAdView.initViews();
                i.adContainer.removeAllViews();
                i.adContainer.addView(mAdView);
            } else if (i.titleView.getParent() == null) {
                // A recycled row that showed an ad gets the card's own views back in its place.
                i.adContainer.removeAllViews();
                // The views are re-added only when the title has no parent, because addView throws
                // IllegalStateException for a view that still has one; they come back in banner,
                // episode, title, description order.
                for (View view : new View[] {i.bannerImage, i.episodeView, i.titleView, i.descriptionView})
                    i.adContainer.addView(view);
            }

            // A new listener is set on every bind and captures this bind's item, so a recycled row
            // opens the movie it now shows.
            i.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Ad rows get this listener too, but a tap on one opens nothing.
                    if (item != null && !item.id.equals("-1")) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // The keys are the names DetailActivity receives each field under; epcount
                        // is added only when present, and eptitle and epslug are added together
                        // whenever epTitles is set, even if epSlugs is null.
                        intent.putExtra("id", item.id);
                        intent.putStringArrayListExtra("server", (item.servers));
                        intent.putExtra("link", item.link);
                        intent.putExtra("title", item.title);
                        intent.putExtra("banner", item.banner);
                        intent.putExtra("poster", item.poster);
                        intent.putExtra("description", item.description);
                        intent.putExtra("views", item.views);
                        intent.putExtra("rate", item.rate);
                        intent.putExtra("type", item.type);
                        intent.putExtra("quality", item.quality);
                        if (item.epCount != null) {
                            intent.putExtra("epcount", item.epCount);
                        }
                        if (item.epTitles != null) {
                            intent.putStringArrayListExtra("eptitle", (item.epTitles));
                            intent.putStringArrayListExtra("epslug", (item.epSlugs));
                        }
                        // NEW_TASK lets startActivity work from a Context that is not an Activity,
                        // which otherwise throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the card's views once per row so each bind reuses them; adContainer is the
     * LinearLayout that holds either those views or an ad.
     */
    public final class AdItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView       bannerImage;
        private TextView        episodeView;
        private TextView        descriptionView;
        private TextView        titleView;
        private ViewGroup       rootView;
        private LinearLayout    adContainer;

        public AdItemViewHolder(ViewGroup root) {
            super(root);
            this.rootView = root;
            this.bannerImage    = (ImageView)    root.findViewById(R.id.imgBanner);
            this.titleView      = (TextView)     root.findViewById(R.id.tvTitle);
            this.episodeView    = (TextView)     root.findViewById(R.id.tvEpisode);
            this.descriptionView= (TextView)     root.findViewById(R.id.tvDescription);
            this.adContainer     = (LinearLayout) root.findViewById(R.id.layout_item);
        }
    }
}
