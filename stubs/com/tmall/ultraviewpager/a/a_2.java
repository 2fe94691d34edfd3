// Stand-in for the UltraViewPager widget library's page transformer, which no registry serves:
// r7's ViewPager cannot apply a transformer, so it has no behaviour.
package com.tmall.ultraviewpager.a;

public class a_2 {

    public a_2() {
    }
}
