/*
 * Supplies ViewPager pages, one per Movie, each showing a banner or poster image, a 1-based page
 * number and a quality label; tapping the image opens DetailActivity with the movie's fields.
 * instantiateItem inflates each page, adds it to the container and returns the view itself as the
 * page key. destroyItem removes that key and isViewFromObject matches it by identity.
 */
package com.google.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.bumptech.glide.Glide;
import com.google.android.Activity.DetailActivity;
import com.google.android.model.Movie;

import java.util.List;

public final class BannerPagerAdapter
        extends PagerAdapter {
    List<Movie>   items;
    /**
     * These hold the views of the most recently built page only, since each instantiateItem
     * overwrites them; the click handler reads the list by position rather than these fields.
     */
    ImageView                    bannerImage;
    TextView                     titleView;
    TextView                     qualityView;
    ImageView                    shadowImage;
    Context 					 context;

    public BannerPagerAdapter(Context c, List<Movie> items) {

        this.context = c;
        this.items = items;

    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.newspage, container, false);

        bannerImage = (ImageView) view.findViewById(R.id.imgBanner);
        shadowImage = (ImageView) view.findViewById(R.id.imgShadow);
        titleView    = (TextView)  view.findViewById(R.id.tvTitle);
        qualityView    = (TextView)  view.findViewById(R.id.tvQuality);

        // Tablets load the wide banner and phones the poster, with no size override.
        if (context.getResources().getBoolean(R.bool.isTablet))
            Glide.with(container.getContext())
                .load(items.get(position).banner)
                .into(bannerImage);
        else
            Glide.with(container.getContext())
                    .load(items.get(position).poster)
                    .into(bannerImage);
        // The title view shows the page's 1-based number, not the movie title: position 0 shows
        // "1".
        titleView.setText(String.valueOf(position + 1));
        // A failure while setting quality is ignored, so the page is still added and its click
        // handler is still set.
        try {
            qualityView.setText(items.get(position).quality);
        } catch (Exception e) {
        }

        // The page must be in the container before instantiateItem returns, because the pager does
        // not add it itself.
        container.addView(view);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                // String.valueOf turns a null id into the text "null" instead of failing; the
                // other extras use the same keys as the list adapters, without the episode fields.
                intent.putExtra("id", String.valueOf(items.get(position).id));
                intent.putStringArrayListExtra("server", (items.get(position).servers));
                intent.putExtra("link", items.get(position).link);
                intent.putExtra("title", items.get(position).title);
                intent.putExtra("banner", items.get(position).banner);
                intent.putExtra("poster", items.get(position).poster);
                intent.putExtra("description", items.get(position).description);
                intent.putExtra("views", items.get(position).views);
                intent.putExtra("type", items.get(position).type);
                intent.putExtra("rate", items.get(position).rate);
                intent.putExtra("quality", items.get(position).quality);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return view;
    }
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
    @Override
    public final int    getCount() {
        // items must be non-null, and since the list is held by reference the pager needs
        // notifyDataSetChanged after the list changes.
        return items.size();
    }

}
