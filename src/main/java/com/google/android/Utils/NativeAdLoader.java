/*
 * Loads a Facebook native ad for one placement and, when it arrives, inflates layout_ads_custom
 * into the given NativeAdLayout. It fills that layout with the ad's text, icon, media and
 * AdChoices view, then registers it for clicks. The constructor only stores the context, layout
 * and placement. Each loadAd call replaces nativeAd, and the listener's identity check lets only
 * the latest request fill the layout; load errors go through ErrorCallback.
 */
package com.google.android.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ax.lion.cinema.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLoader {

    private View rootView;
    Context context;
    NativeAdLayout adLayout;
    String placementId;
    /**
     * Container from the previous successful load; it is removed from adLayout before a new one is
     * inflated, and is null before the first load.
     */
    LinearLayout adContainer;
    /**
     * The most recently requested ad, compared against in onAdLoaded.
     */
    NativeAd nativeAd;

    public NativeAdLoader(Context context, NativeAdLayout adLayout, View view, String placementId) {
        rootView = view;
        this.context = context;
        this.placementId = placementId;
        this.adLayout = adLayout;

    }

    /**
     * Can be called again to refresh. Load callbacks from an older request are ignored, but its
     * errors still call errorCallback, since onError has no identity check.
     */
    public void loadAd(ErrorCallback errorCallback) {

        nativeAd = new NativeAd(context, placementId);

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                errorCallback.onFailure();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Drops callbacks from an ad that a later loadAd call has replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                NativeAd nativeAdd = nativeAd;

                // Clears any earlier registration of this ad before its views are registered
                // below.
                nativeAdd.unregisterView();

                LayoutInflater inflater = LayoutInflater.from(context);

                // attachToRoot is false so layout params come from adLayout while the view is
                // added explicitly below, in place of the container of an earlier load.
                adLayout.removeView(adContainer);
                adContainer = (LinearLayout) inflater.inflate(R.layout.layout_ads_custom, adLayout, false);

                if (adContainer != null) {

                    adLayout.addView(adContainer);
                    LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
                    // The AdChoices view goes first in its container after anything already there
                    // is cleared.
                    AdOptionsView adOptionsView = new AdOptionsView(context, nativeAdd, adLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    AdIconView nativeAdIcon = (AdIconView) adContainer.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adContainer.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adContainer.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adContainer.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adContainer.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = (TextView) adContainer.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = (Button) adContainer.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(nativeAdd.getAdvertiserName());
                    nativeAdBody.setText(nativeAdd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAdd.getAdSocialContext());
                    // INVISIBLE keeps the button's space, so the layout does not shift when the ad
                    // has no call to action.
                    nativeAdCallToAction.setVisibility(nativeAdd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAdd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAdd.getSponsoredTranslation());
                    // Only the call-to-action button is passed as clickable; the media and icon
                    // views are passed to registerViewForInteraction separately.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdCallToAction);
                    nativeAdd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();


    }


    public interface ErrorCallback {

        void onFailure();

    }


}
