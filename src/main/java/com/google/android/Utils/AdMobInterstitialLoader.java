/*
 * Loads an AdMob interstitial and shows it as soon as it loads. InterstitialCallback.onFinished
 * fires only when loading fails. An ad that is shown, or an exception during setup, ends with no
 * callback, because the catch is empty.
 */
package com.google.android.Utils;

import android.content.Context;

import com.ax.lion.cinema.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobInterstitialLoader {

    InterstitialAd interstitialAd;

    public void loadInterstitial(Context context, InterstitialCallback interstitialCallback) {

        try {

            // Each call replaces the field; the listener shows its own ad.
            final InterstitialAd interstitial = interstitialAd = new InterstitialAd(context);
            String adUnitId = context.getResources().getString(R.string.gain);
            interstitialAd.setAdUnitId(adUnitId);

            // The listener is set before loadAd is requested, so load events reach it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    interstitialCallback.onFinished();
                }

                @Override
                public void b() {

                }

                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }

                @Override
                public void c() {

                }

                @Override
                public void d() {

                }
            });

            interstitialAd.loadAd(new AdRequest.Builder().build());

        } catch (Exception ex) {

        }
    }

    public interface InterstitialCallback {

        void onFinished();
    }
}
