package com.google.android.Utils;

import android.content.Context;

import com.ax.lion.cinema.R;

/**
 * Owner of the interstitial fallback: FacebookFallback hands a failed AdMob interstitial on to the
 * Facebook loader held here.
 */
public final class AdHelper {
    /**
     * Each AdHelper holds its own loader; AdsManager makes a new helper for every interstitial.
     */
    final FacebookInterstitialLoader facebookLoader = new FacebookInterstitialLoader();

    /**
     * Fallback of the AdMob interstitial: when it finishes without an ad, the Facebook interstitial
     * is tried, and the chain ends when that one finishes too.
     */
    public static final class FacebookFallback implements AdMobInterstitialLoader.InterstitialCallback {
        final AdHelper adHelper;
        final Context context;

        public FacebookFallback(AdHelper adHelper, Context context) {
            this.adHelper = adHelper;
            this.context = context;
        }

        @Override
        public final void onFinished() {
            // The empty callback ends the chain: nothing is tried after the Facebook interstitial.
            adHelper.facebookLoader.showInterstitial(context, new FacebookInterstitialLoader.InterstitialCallback() {
                @Override
                public void onFinished() {
                }
            }, context.getResources().getString(R.string.fullid));
        }
    }
}
