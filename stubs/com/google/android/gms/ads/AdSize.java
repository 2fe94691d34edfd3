// Stand-in for the mobile ads SDK's AdSize, which is not rebuilt here: only the banner size (g).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
