// Stand-in for the UltraViewPager widget library's pager view, which no registry serves: the real
// support-v4 r7 ViewPager; r7 has no way to apply the display settings (scroll mode, multi-screen,
// loop, ratio, page transformer), so they are taken and dropped, and pages show one at a time.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tmall.ultraviewpager.a.a_2;

public class UltraViewPagerView extends ViewPager {

    public UltraViewPagerView(Context context) {
        super(context);
    }

    public UltraViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(UltraViewPager.ScrollMode scrollMode) {
    }

    public void setMultiScreen(float multiScreen) {
    }

    public void setEnableLoop(boolean enableLoop) {
    }

    public void setItemRatio(double itemRatio) {
    }

    // r7 has no page transformer to set.
    public void setPageTransformer(boolean reverseDrawingOrder, a_2 transformer) {
    }
}
