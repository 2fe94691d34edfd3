/*
 * Binds Movie records to RecyclerView card rows with an image, an episode or quality label, a
 * title and a description, and opens DetailActivity with the movie's fields when a row is tapped.
 * The layout depends on the device and the constructor. Tablets always use their own layout, while
 * phones use the compact layout or, through the three-argument constructor, the full one.
 * ItemViewHolder looks up the card's views once, and onBindViewHolder fills them on each bind.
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
import com.google.android.model.Movie;

import java.util.ArrayList;

public final class ItemAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context                context;
    ArrayList<Movie> items = new ArrayList<>();

    /**
     * Phone row layout, compact by default; only the constructor that takes a byte switches it to
     * the full layout.
     */
    int layoutRes = R.layout.layout_items;

    public ItemAdapter(Context c, ArrayList<Movie> items) {
        this.items = items;
        this.context = c;
    }
    /**
     * Choosing this overload is what selects the full layout; any byte value, such as (byte) 0,
     * does the same.
     */
    public ItemAdapter(Context c, ArrayList<Movie> items, byte isView) {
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
        // isTablet comes from a boolean resource, so it follows the device configuration; on
        // tablets layoutRes is ignored.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items, parent, false);
        if (isTablet) return new ItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items_table, parent, false));
        // The root must be a ViewGroup for this cast; attachToRoot false leaves adding the row to
        // RecyclerView.
        return new ItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        final ItemViewHolder i = (ItemViewHolder) holder;
        final Movie          item = items.get(position);

        // Any exception aborts the rest of the bind; the trace is printed and the steps after it,
        // the click listener included, are skipped.
        try {
            // The poster null check gates both branches, so a movie without a poster gets no image
            // at all, even on a tablet where the banner is shown, and an earlier row's is cleared.
            if (item.poster != null)
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    Glide.with(context)
                            .load(item.banner)
                            .into(i.bannerImage);
                    // A bare float size is taken in scaled pixels.
                    i.titleView.setTextSize(18);
                } else {
                    Glide.with(context)
                            .load(item.poster)
                            .override(180, 280)
                            .into(i.bannerImage);
                }
            else
                Glide.clear(i.bannerImage);
            // item.type must be non-null whenever quality is set, or the bind aborts here.
            // Example: type "tvshows" with quality "Episode 5" shows "Episode 5".
            // The label stays hidden unless this item has one.
            i.episodeView.setVisibility(View.GONE);
            if (item.quality != null) {
                if (item.type.equals("tvshows")) {
                    i.episodeView.setText("Episode " + item.quality.replaceAll("Episode ?", ""));
                } else i.episodeView.setText(item.quality);
                i.episodeView.setVisibility(View.VISIBLE);
            }
            // A non-null epCount overwrites the quality text just set, so the label shows the
            // episode count whenever one exists.
            if (item.epCount != null) {
                i.episodeView.setText(item.epCount);
                i.episodeView.setVisibility(View.VISIBLE);
            }
            // Two HTML character references become a plain apostrophe and hyphen; a null title
            // leaves whatever text the row had before.
            if (item.title != null)
                i.titleView.setText(item.title
                        .replaceAll("&#8217;", "'")
                        .replaceAll("&#8211;", "-"));
            // An exception while setting the description is swallowed, so the click listener below
            // still gets set.
            if (item.description != null)
                try {
                    i.descriptionView.setText(item.description);
                } catch (Exception e) {
                }

            // A new listener on each bind captures this bind's item, so a recycled row opens the
            // movie it now shows.
            i.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (item != null) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // The keys are the names the detail screen receives each field under;
                        // epcount is added only when present, and eptitle and epslug are added
                        // together whenever epTitles is set, even if epSlugs is null.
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
     * Looks up the card's views once so each bind reuses them; each id must exist in both the
     * phone and tablet layouts, or the matching field is null.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView       bannerImage;
        private LinearLayout    layoutItem;
        private TextView        episodeView;
        private TextView        descriptionView;
        private TextView        titleView;
        private ViewGroup       rootView;

        public ItemViewHolder(ViewGroup root) {
            super(root);
            this.rootView = root;
            this.bannerImage    = (ImageView)    root.findViewById(R.id.imgBanner);
            this.titleView      = (TextView)     root.findViewById(R.id.tvTitle);
            this.episodeView    = (TextView)     root.findViewById(R.id.tvEpisode);
            this.descriptionView= (TextView)     root.findViewById(R.id.tvDescription);
            this.layoutItem     = (LinearLayout) root.findViewById(R.id.layout_item);
        }
    }
}
