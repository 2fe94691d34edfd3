// Stand-in for the UltraViewPager widget library's pager view, which no registry serves: the real
// support-v4 r7 ViewPager; the display settings (scroll mode, multi-screen, loop, ratio, page
// transformer) are kept but r7 has no way to apply them, so pages show one at a time.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tmall.ultraviewpager.a.a_2;

public class UltraViewPagerView extends ViewPager {

    private UltraViewPager.ScrollMode scrollMode = UltraViewPager.ScrollMode.HORIZONTAL;
    private float multiScreen = 1f;
    private boolean enableLoop;
    private double itemRatio;
    private boolean reverseDrawingOrder;
    private a_2 transformer;

    public UltraViewPagerView(Context context) {
        super(context);
    }

    public UltraViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(UltraViewPager.ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setMultiScreen(float multiScreen) {
        this.multiScreen = multiScreen;
    }

    public void setEnableLoop(boolean enableLoop) {
        this.enableLoop = enableLoop;
    }

    public void setItemRatio(double itemRatio) {
        this.itemRatio = itemRatio;
    }

    // Sets the page transformer.
    public void a(boolean reverseDrawingOrder, a_2 transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        this.transformer = transformer;
    }
}
