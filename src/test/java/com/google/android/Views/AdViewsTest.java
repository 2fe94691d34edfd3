/*
 * Builds NativeExpressViews and BannerExpress inside a LinearLayout of a plain activity, then
 * counts the main-looper posts their ad loads leave. With "vip" stored, neither view asks for
 * anything and both content groups stay empty. Otherwise every attempt fails in turn, and the
 * views stay shown with an empty native banner container.
 */
package com.google.android.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ax.lion.cinema.R;
import com.google.android.Backend;
import com.google.android.Utils.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and layout.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout screen = new LinearLayout(activity);

    /** Builds both ad views as a layout does; they start loading at once. */
    private ViewGroup[] build() {
        // An empty attribute set is enough to construct the view as inflation would, and loading
        // starts in the constructor.
        screen.addView(new NativeExpressViews(activity, Robolectric.buildAttributeSet().build()));
        screen.addView(new BannerExpress(activity, Robolectric.buildAttributeSet().build()));
        // Each view holds its ad area under the same R.id.content id, so the lookup is scoped to
        // each child.
        return new ViewGroup[] {screen.getChildAt(0).findViewById(R.id.content), screen.getChildAt(1).findViewById(R.id.content)};
    }

    @Test
    public void vipClearsTheContentAndAsksForNothing() {
        new PrefsStore(activity).putBoolean("vip", true);
        ViewGroup[] contents = build();
        // Running the posts before checking means any load that had been requested would show up
        // in the count.
        assertEquals(0, Backend.runPosts());
        assertEquals(0, contents[0].getChildCount());
        assertEquals(0, contents[1].getChildCount());
    }

    @Test
    public void withAdsOnEveryAttemptFailsInTurnToTheEndOfTheChain() {
        ViewGroup[] contents = build();
        // NativeExpressViews: nine native and banner attempts; BannerExpress: a native banner and
        // two banners; each failure is one post
        assertEquals(12, Backend.runPosts());
        // isShown needs the view and all its parents attached and visible, so the layout must be
        // set as the content first.
        activity.setContentView(screen);
        assertTrue(contents[0].isShown());
        assertTrue(contents[1].isShown());
        assertEquals(0, ((ViewGroup) contents[1].findViewById(R.id.native_banner_ad_container)).getChildCount());
    }
}
