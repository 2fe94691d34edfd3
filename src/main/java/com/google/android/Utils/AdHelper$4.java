package com.google.android.Utils;

import android.content.Context;

import com.ax.lion.cinema.R;

/**
 * Fallback of the AdMob interstitial: when it finishes without an ad, the Facebook interstitial
 * is tried, and the chain ends when that one finishes too.
 */
public final class AdHelper$4 implements AdMobInterstitialLoader.InterstitialCallback {
    final AdHelper this$0;
    final Context val$context;

    public AdHelper$4(AdHelper adHelper, Context context) {
        this.this$0 = adHelper;
        this.val$context = context;
    }

    @Override
    public final void onFinished() {
        this$0.facebookLoader.showInterstitial(val$context, new FacebookInterstitialLoader.InterstitialCallback() {
            @Override
            public void onFinished() {
            }
        }, val$context.getResources().getString(R.string.fullid));
    }
}
