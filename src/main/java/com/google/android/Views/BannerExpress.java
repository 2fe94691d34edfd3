/*
 * Custom RelativeLayout that inflates R.layout.layout_bieungu and, when built from XML,
 * immediately tries to fill it with one ad. The two attribute constructors call initViews, which
 * looks up the content area, ad container and loading indicator and then calls loadAds, which
 * needs those fields. loadAds empties the content area for VIP users or for builds with ads off.
 * Otherwise it requests a Facebook Audience Network native banner and falls back to
 * AdMobBannerLoader, retried once, if that errors or setup throws; the first success hides the
 * indicator and ends the chain.
 */
package com.google.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ax.lion.cinema.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.Utils.AdMobBannerLoader;
import com.google.android.Utils.PrefsStore;
import com.wang.avi.AVLoadingIndicatorView;

public class BannerExpress extends RelativeLayout {
    private Context context;
    private View rootView;
    /**
     * Shown by the layout while loading; every success path hides it, while the failure paths only
     * clear adContainer.
     */
    AVLoadingIndicatorView loadingIndicator;
    private LayoutInflater inflater;
    /**
     * contentLayout is the whole area emptied when no ad should appear; adContainer is the slot
     * that receives the rendered native view or the fallback banner.
     */
    LinearLayout contentLayout, adContainer;


    public BannerExpress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    public BannerExpress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    /**
     * Skips initViews, so nothing is inflated, the view fields stay null and no ad is requested;
     * initViews and loadAds are private, so they cannot be run later from outside.
     */
    public BannerExpress(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Returns as soon as the native request starts, and results arrive through the listener. It is
     * called only from initViews, so each view runs one attempt chain.
     */
    private void loadAds() {
        try {

            PrefsStore prefsStore = new PrefsStore(context);
            // A missing "vip" preference reads as false, so ads are requested by default.
            boolean isVip = prefsStore.getBoolean("vip", false);

            if (isVip)
                contentLayout.removeAllViews();
            else if (context.getResources().getString(R.string.ads).equals("1")) {

                // R.string.nativefb is the placement id. The listener captures bannerAd and
                // renders this same object in onAdLoaded.
                NativeBannerAd bannerAd = new NativeBannerAd(getContext(), context.getResources().getString(R.string.nativefb));
                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public final void onError(Ad ad, AdError error) {
                        // Native banner failed: try the banner loader, then once more before giving up
                        new AdMobBannerLoader().loadBanner(getContext(), adContainer, new AdMobBannerLoader.BannerCallback() {
                            @Override
                            public final void onFailure() {
                                new AdMobBannerLoader().loadBanner(getContext(), adContainer, new AdMobBannerLoader.BannerCallback() {
                                    @Override
                                    public final void onFailure() {
                                        adContainer.removeAllViews();
                                    }

                                    @Override
                                    public final void onSuccess() {
                                        loadingIndicator.hide();
                                    }
                                });
                            }

                            // Success on the first banner attempt ends the chain and hides the
                            // loading indicator, as the retry's success does.
                            @Override
                            public final void onSuccess() {
                                loadingIndicator.hide();
                            }
                        });

                    }

                    @Override
                    public final void onAdLoaded(Ad ad) {

                        // Builds a view for the loaded ad from the library's fixed HEIGHT_120
                        // template; the indicator is hidden before the view is added to
                        // adContainer.
                        View adView = NativeBannerAdView.render(context, bannerAd, NativeBannerAdView.Type.HEIGHT_120);

                        loadingIndicator.hide();
                        adContainer.addView(adView);

                    }

                    @Override
                    public final void onAdClicked(Ad ad) {
                    }

                    @Override
                    public final void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public final void onMediaDownloaded(Ad ad) {
                    }
                };
                bannerAd.setAdListener(listener);
                bannerAd.loadAd();
            } else
                contentLayout.removeAllViews();
        } catch (Exception e) {
            // Reached only by exceptions thrown synchronously above, such as a resource read or ad
            // construction failing. It starts the same two-try banner fallback as onError.
            // Listener callbacks run later and are outside this try.
            new AdMobBannerLoader().loadBanner(getContext(), adContainer, new AdMobBannerLoader.BannerCallback() {
                @Override
                public final void onFailure() {
                    new AdMobBannerLoader().loadBanner(getContext(), adContainer, new AdMobBannerLoader.BannerCallback() {
                        @Override
                        public final void onFailure() {
                            // Both banner tries failed: adContainer is emptied and the chain
                            // stops.
                            adContainer.removeAllViews();
                        }

                        @Override
                        public final void onSuccess() {
                            loadingIndicator.hide();
                        }
                    });
                }

                @Override
                public final void onSuccess() {
                    loadingIndicator.hide();
                }
            });
        }

    }


    private void initViews() {
        // attachToRoot is true, so the inflated layout becomes this view's child and the returned
        // rootView is this view itself.
        this.rootView = this.inflater.inflate(R.layout.layout_bieungu, this, true);

        this.adContainer = rootView.findViewById(R.id.native_banner_ad_container);
        contentLayout = this.rootView.findViewById(R.id.content);
        this.loadingIndicator = this.rootView.findViewById(R.id.aviLoad);
        // Runs last because loadAds and its callbacks use the three fields looked up above.
        loadAds();


    }
}
