/*
 * Shows ServerItem titles as rows in the stream layout and hands the tapped ServerItem to a
 * StreamClickListener supplied by the caller. Each bind sets the title and a listener bound to
 * that row's item, so a recycled row reports the item it currently shows.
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
import com.google.android.model.ServerItem;

import java.util.ArrayList;

public final class StreamAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The constructor always replaces this with the caller's list, held by reference; it must be
     * non-null for getItemCount.
     */
    ArrayList<ServerItem> items = new ArrayList<>();
    /**
     * Must be non-null: the tap handler calls it outside the bind's try block, so a null listener
     * throws on tap.
     */
    StreamClickListener listener;

    public StreamAdapter(Context c, ArrayList<ServerItem> items, StreamClickListener listener) {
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
        return new StreamViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_stream, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StreamViewHolder i = (StreamViewHolder) holder;
        final ServerItem item = items.get(position);

        // An exception here is printed and stops the bind before the listener is set.
        try {
            i.titleView.setText(item.title);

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

    public final class StreamViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerImage;
        private TextView titleView;
        private ViewGroup rootView;

        public StreamViewHolder(ViewGroup root) {
            super(root);
            this.rootView = root;
            this.bannerImage = (ImageView) root.findViewById(R.id.imgbanner);
            this.titleView = (TextView) root.findViewById(R.id.tvTitle);
        }
    }

    /**
     * The caller decides what a tap does; it receives the same ServerItem instance that is held in
     * the list.
     */
    public interface StreamClickListener {
        void onItemClick(ServerItem item);
    }
}
