/*
 * Shows a Facebook interstitial, trying a placement taken from resources first and a placement
 * given by the caller second. Each loadInterstitial shows its ad as soon as it loads. It calls its
 * callback only on a load error or a setup exception. So showInterstitial moves on to the second
 * placement, and then to the caller's callback, only when the attempt before it failed.
 */
package com.google.android.Utils;

import android.content.Context;

import com.ax.lion.cinema.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialLoader {

    InterstitialAd interstitialAd;

    /**
     * The caller's callback fires only if both placements fail; when either ad is shown, no
     * callback follows, even after it is dismissed.
     */
    public void showInterstitial(Context context, InterstitialCallback callback, String fanId) {

        String fanId1 = context.getResources().getString(R.string.fullid);

        loadInterstitial(context, fanId1, new InterstitialCallback() {
            @Override
            public void onFinished() {

                loadInterstitial(context, fanId, new InterstitialCallback() {
                    @Override
                    public void onFinished() {

                        callback.onFinished();

                    }
                });

            }
        });


    }

    /**
     * An exception while creating or requesting the ad is treated like a load error, so the chain
     * in showInterstitial still moves on.
     */
    public void loadInterstitial(Context context,String placementFbId, InterstitialCallback callback) {

        try{

            // The field is shared, so onAdLoaded shows the ad it was called for.
            interstitialAd = new InterstitialAd(context, placementFbId);

            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    callback.onFinished();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    ((InterstitialAd) ad).show();

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            interstitialAd.setAdListener(adListener);

            interstitialAd.loadAd();
        }

        catch (Exception ex) {

            callback.onFinished();

        }

    }


    public interface InterstitialCallback {

        void onFinished();

    }
}
