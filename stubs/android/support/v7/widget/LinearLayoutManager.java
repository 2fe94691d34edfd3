// Stand-in for the support library's LinearLayoutManager, which no registry serves: it only holds
// the direction (and order) in which RecyclerView lays out its items.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Unknown values pass; the library throws.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
