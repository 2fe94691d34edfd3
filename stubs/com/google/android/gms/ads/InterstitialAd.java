// Stand-in for the mobile ads SDK's InterstitialAd, which is not rebuilt here: there is no ad
// network, so every load reports a failure (no fill) later on the main thread, to the listener set
// by then, so show() has nothing to show. Test hook: loads counts the loads asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    public static int loads;

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad unit ID check here; the SDK throws without one.
     */
    public void loadAd(AdRequest request) {
        loads++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    // Shows the loaded ad; none ever loads.
    public void show() {
    }
}
