// Stand-in for the Facebook SDK's start-up call, which is not rebuilt here: nothing to start.
package com.facebook;

public final class j {

    private j() {
    }

    public static void a() {
    }
}
