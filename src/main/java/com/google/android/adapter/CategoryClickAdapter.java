/*
 * Shows Page labels in rows like the category list, but instead of opening a screen itself it
 * hands the tapped Page to a CategoryClickListener supplied by the caller. Each bind sets the
 * label and a listener that captures that row's page, so a recycled row reports the page it
 * currently shows.
 */
package com.google.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.google.android.model.Page;

import java.util.ArrayList;

public final class CategoryClickAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null: the tap handler calls it outside the bind's try block, so a null listener
     * throws when a row is tapped.
     */
    CategoryClickListener listener;
    private Context context;
    /**
     * The constructor always replaces this with the caller's list, held by reference and required
     * non-null by getItemCount.
     */
    ArrayList<Page> items = new ArrayList<>();

    public CategoryClickAdapter(Context c, ArrayList<Page> items, CategoryClickListener listener) {
        this.items = items;
        this.context = c;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryClickViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_category, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryClickViewHolder i = (CategoryClickViewHolder) holder;
        final Page item = items.get(position);

        // An exception here is printed and skips setting the listener, so the row keeps whatever
        // listener it had before.
        try {
            i.titleView.setText(item.label);
            i.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class CategoryClickViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private ViewGroup rootView;

        public CategoryClickViewHolder(ViewGroup root) {
            super(root);
            this.rootView = root;
            this.imageView = (ImageView) root.findViewById(R.id.imgbanner);
            this.titleView = (TextView) root.findViewById(R.id.tvTitle);
        }
    }

    /**
     * The caller implements this to react to a tapped category; it receives the same Page object
     * held in the list.
     */
    public interface CategoryClickListener {
        void onItemClick(Page page);
    }
}
