// Stand-in for the Audience Network SDK's NativeBannerAdView, which is not rebuilt here: render
// gives an empty view, as no banner ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeBannerAdView {

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        // Empty, unlike the SDK.
        return new FrameLayout(context);
    }

    public enum Type {
        HEIGHT_120
    }
}
