// Stand-in for the support library's RecyclerView, which no registry serves: a LinearLayout that
// creates, binds and shows one child view per adapter item, as a row, a column or a grid.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private LayoutManager layoutManager;
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null && !adapter.attached.contains(this)) {
            adapter.attached.add(this);
        }
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    // Every item is always shown, so the size hint changes nothing.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    // Drops the old item views and makes one new view per position.
    private void rebuild() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            buildGrid((GridLayoutManager) layoutManager, count);
            return;
        }
        // Any other LayoutManager subclass throws ClassCastException here, while the library lays
        // out with whatever manager is set.
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        ViewGroup container = this;
        if (linear.orientation == HORIZONTAL) {
            // A row scrolls sideways inside its own scroller.
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            scroller.addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(scroller, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container = row;
        }
        // Every item gets its own view at once and none is reused, unlike RecyclerView, which
        // creates only visible ones and recycles them.
        for (int i = 0; i < count; i++) {
            int position = linear.reverseLayout ? count - 1 - i : i;
            container.addView(createAndBind(adapter, position));
        }
    }

    // Rows of spanCount cells; an item takes its span size in cells and starts a new row when
    // it does not fit in the current one.
    private void buildGrid(GridLayoutManager grid, int count) {
        int spanCount = Math.max(1, grid.spanCount);
        LinearLayout row = null;
        int used = 0;
        for (int position = 0; position < count; position++) {
            int span = grid.spanSizeLookup == null ? 1 : grid.spanSizeLookup.getSpanSize(position);
            span = Math.max(1, Math.min(spanCount, span));
            if (row == null || used + span > spanCount) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(spanCount);
                addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            View item = createAndBind(adapter, position);
            row.addView(item, cellParams(item.getLayoutParams(), span));
            used += span;
        }
    }

    // A cell's width is its share of the row; height and margins come from the item's layout.
    private static LinearLayout.LayoutParams cellParams(ViewGroup.LayoutParams own, int span) {
        int height = own != null ? own.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, span);
        if (own instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) own;
            params.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        }
        return params;
    }

    private <VH extends ViewHolder> View createAndBind(Adapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(this, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        // The views this adapter is set on; they are rebuilt when the data changes.
        private final List<RecyclerView> attached = new ArrayList<>();

        // Creates a holder for one item; every item here has view type 0.
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                if (view.adapter == this) {
                    // Rebuilds at once, where the library defers the rebinding to the next layout
                    // pass.
                    view.rebuild();
                }
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
