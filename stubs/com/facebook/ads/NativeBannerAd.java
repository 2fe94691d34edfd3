// Stand-in for the Audience Network SDK's NativeBannerAd, which is not rebuilt here: there is no ad
// network, so every load reports an error (no fill) later on the main thread, to the listener set
// by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {

    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always fails with no fill, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener current = listener;
                if (current != null) {
                    current.onError(NativeBannerAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
