// Stand-in for the Audience Network SDK's InterstitialAd, which is not rebuilt here: there is no ad
// network, so every load reports an error (no fill) later on the main thread, to the listener set
// by then, and there is never an ad to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always fails with no fill; the SDK requests an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener current = listener;
                if (current != null) {
                    current.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    // Nothing is ever loaded, so nothing is shown.
    public boolean show() {
        return false;
    }
}
