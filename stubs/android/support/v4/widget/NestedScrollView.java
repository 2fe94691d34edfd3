// Stand-in for the support library's NestedScrollView, which the r7 jar lacks and no registry
// serves: a ScrollView whose a(direction) scrolls fully that way.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // direction is View.FOCUS_UP or View.FOCUS_DOWN.
    public void a(int direction) {
        fullScroll(direction);
    }
}
