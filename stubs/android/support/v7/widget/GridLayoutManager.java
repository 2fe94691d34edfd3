// Stand-in for the support library's GridLayoutManager, which no registry serves: it holds the
// span count and the span size lookup (field g) that RecyclerView uses to build its grid rows.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    final int spanCount;

    // Span size of each position; null means every item takes one span.
    public SpanSizeLookup g;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
