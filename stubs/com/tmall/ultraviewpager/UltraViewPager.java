// Stand-in for the UltraViewPager widget library, which no registry serves: only its scroll mode
// enum, which UltraViewPagerView takes.
package com.tmall.ultraviewpager;

public final class UltraViewPager {

    private UltraViewPager() {
    }

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }
}
