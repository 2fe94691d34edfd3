/*
 * Uses the same row layout as StreamAdapter but for Page entries: each row shows the page's label,
 * and a tap passes that Page to the caller's StreamClickListener. onCreateViewHolder inflates the
 * stream layout, StreamClickViewHolder caches the title and root views, and onBindViewHolder wires
 * the label and listener on each bind.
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

public final class StreamClickAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Held by reference from the constructor; getItemCount needs it non-null, and changes to it
     * only show after the adapter is notified.
     */
    ArrayList<Page> items = new ArrayList<>();
    /**
     * Must be non-null, since the tap handler calls it outside the bind's try block.
     */
    StreamClickListener listener;

    public StreamClickAdapter(Context c, ArrayList<Page> items, StreamClickListener listener) {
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
        return new StreamClickViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_stream, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StreamClickViewHolder i = (StreamClickViewHolder) holder;
        final Page item = items.get(position);

        // An exception is printed and leaves the row without a fresh listener.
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

    public final class StreamClickViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private ViewGroup rootView;

        public StreamClickViewHolder(ViewGroup root) {
            super(root);
            this.rootView = root;
            this.imageView = (ImageView) root.findViewById(R.id.imgbanner);
            this.titleView = (TextView) root.findViewById(R.id.tvTitle);
        }
    }

    /**
     * This StreamClickListener is separate from the one nested in StreamAdapter, and it takes a
     * Page, not a ServerItem.
     */
    public interface StreamClickListener {
        void onItemClick(Page item);
    }
}
