/*
 * Lists Page entries as rows showing each label; tapping a row opens QuerryActivity with that
 * page's value passed as the "id" extra. onCreateViewHolder inflates the category layout,
 * CategoryViewHolder caches its views, and onBindViewHolder sets the label and a click listener
 * that captures the bound page.
 */
package com.google.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.Activity.QuerryActivity;
import com.google.android.model.Page;

import java.util.ArrayList;

public final class CategoryAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The constructor always replaces this with the caller's list, held by reference, which
     * getItemCount needs to be non-null.
     */
    ArrayList<Page> items = new ArrayList<>();

    public CategoryAdapter(Context c, ArrayList<Page> items) {
        this.items = items;
        this.context = c;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_category, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder.
        final CategoryViewHolder i = (CategoryViewHolder) holder;
        final Page item = items.get(position);

        // An exception while binding is printed and leaves the row without a new click listener.
        try {
            i.titleView.setText(item.label);

            i.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Intent intent = new Intent(context, QuerryActivity.class);
                    // The page's value travels under the key "id"; NEW_TASK lets the start succeed
                    // from a Context that is not an Activity.
                    intent.putExtra("id", item.value);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;
        private TextView titleView;
        private ViewGroup rootView;

        public CategoryViewHolder(ViewGroup root) {
            super(root);
            this.rootView = root;
            this.bannerImage = (ImageView) root.findViewById(R.id.imgbanner);
            this.titleView = (TextView) root.findViewById(R.id.tvTitle);
        }
    }
}
