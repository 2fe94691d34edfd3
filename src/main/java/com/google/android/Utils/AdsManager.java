package com.google.android.Utils;

import android.content.Context;

import com.ax.lion.cinema.R;

/**
 * Shows one interstitial: AdMob first, then the Facebook fallback. Like the ad views, it asks for
 * nothing when the user is vip or when ads are switched off in the resources.
 */
public final class AdsManager {

    /**
     * Vip users and an "ads" resource other than "1" get no interstitial, and no loader is made.
     */
    public void showAds(Context context) {
        if (new PrefsStore(context).getBoolean("vip", false)
                || !context.getResources().getString(R.string.ads).equals("1")) {
            return;
        }
        new AdMobInterstitialLoader().loadInterstitial(context, new AdHelper.FacebookFallback(new AdHelper(), context));
    }
}
