/*
 * Puts a single AdMob banner into a given LinearLayout and reports through BannerCallback whether
 * it loaded. loadBanner clears the layout, builds and requests the AdView, attaches the listener
 * and then adds the view. All of this runs inside one try, and a failure there is dropped with no
 * callback.
 */
package com.google.android.Utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.ax.lion.cinema.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdMobBannerLoader {

    public void loadBanner(Context context, LinearLayout parentView, BannerCallback bannerCallback) {

        try {

            // Clearing first leaves this banner as the layout's only child, so repeated calls
            // replace the banner instead of stacking them.
            parentView.removeAllViews();

            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.g);
            String adUnitId = context.getResources().getString(R.string.gabn);
            adView.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The listener is attached after loadAd has been requested. Only onAdFailedToLoad and
            // onAdLoaded reach the callback, and the error code i is not passed on.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    bannerCallback.onFailure();
                }

                @Override
                public void b() {
                }

                @Override
                public void onAdLoaded() {
                    bannerCallback.onSuccess();
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                }
            });

            parentView.addView(adView);

        } catch (Exception ex) {

        }
    }


    public interface BannerCallback {

        void onFailure();

        void onSuccess();

    }
}
