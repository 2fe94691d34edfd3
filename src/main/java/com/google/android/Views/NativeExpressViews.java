/*
 * Ad slot view that inflates R.layout.layout_banner_ads_small and, when built from XML,
 * immediately runs loadAds to fill it. VIP users and builds whose R.string.ads is not "1" get the
 * content area emptied. Otherwise the "ads" preference picks one of two fixed fallback chains.
 * Each mixes NativeAdLoader requests, given adLayout and rootView, with AdMobBannerLoader banners
 * placed into contentLayout: a native-first order of nine steps or a banner-first order of
 * fifteen. Each step starts only from the previous step's onFailure, so the first success ends the
 * chain.
 */
package com.google.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ax.lion.cinema.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.Utils.AdMobBannerLoader;
import com.google.android.Utils.NativeAdLoader;
import com.google.android.Utils.PrefsStore;
import com.google.android.ads.nativetemplates.TemplateView;

public class NativeExpressViews extends RelativeLayout {
    /**
     * The same object getContext() returns, because it is the one handed to super; the code below
     * uses the two interchangeably.
     */
    private Context context;

    private View rootView;
    private LayoutInflater inflater;
    /**
     * Receives every AdMob banner attempt, and is also the area emptied when no ad should show or
     * the exception fallback fails.
     */
    LinearLayout contentLayout;
    /**
     * Handed, together with rootView, to every NativeAdLoader attempt, so each native try in both
     * orders works on the same views.
     */
    NativeAdLayout adLayout;

    TemplateView templateView;
    FrameLayout adsContainer;


    public NativeExpressViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    public NativeExpressViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }


    /**
     * Skips initViews, so nothing is inflated, the view fields stay null and no ads load until the
     * public initViews is called.
     */
    public NativeExpressViews(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Public and unguarded: each call starts a fresh chain regardless of any chain already
     * running. It returns as soon as the first request is started, and every later step runs from
     * a loader callback.
     */
    public void loadAds() {
        try {
            PrefsStore prefs = new PrefsStore(context);
            // A missing "vip" preference reads as false, so ads are requested by default.
            boolean isVip = prefs.getBoolean("vip", false);

            if (isVip) {
                contentLayout.removeAllViews();
            } else {

                // Only the exact resource text "1" enables ad requests; any other value takes the
                // else branch that empties the content area.
                if (context.getResources().getString(R.string.ads).equals("1")) {

                    // Each failure falls through to the next native or banner attempt
                    String adsOrder = new PrefsStore(context).getString("ads", "1");
                    // The "ads" preference defaults to "1", which selects the native-first order.
                    // Any other stored value, such as "0", selects the banner-first order in the
                    // else branch.
                    if (adsOrder.equals("1")) {


                        // Native-first order, step 1 of 9: a native request for
                        // R.string.bannerid3. Worked trace: if steps 1 and 2 fail and step 3
                        // succeeds, exactly three requests are made and nothing more runs.
                        new NativeAdLoader(context, adLayout, rootView, context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                            @Override
                            public void onFailure() {
                                // Step 2: one AdMob banner into contentLayout. Its onSuccess is
                                // empty, so a success here simply stops the chain without any
                                // extra work.
                                new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                    @Override
                                    public void onFailure() {
                                        // Step 3 repeats step 1's bannerid3 request with a newly
                                        // built loader; each step constructs its own loader
                                        // object.
                                        new NativeAdLoader(context, adLayout, rootView, context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                            @Override
                                            public void onFailure() {

                                                // Step 4 is the only use of R.string.bannerid in
                                                // this order, coming after two failed bannerid3
                                                // tries.
                                                new NativeAdLoader(context, adLayout, rootView, context.getResources().getString(R.string.bannerid)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                    @Override
                                                    public void onFailure() {
                                                        // Step 5: the second banner try into contentLayout.
                                                        new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                            @Override
                                                            public void onFailure() {
                                                                // Step 6: the third bannerid3 request in this order.
                                                                new NativeAdLoader(context, adLayout, rootView, context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                    @Override
                                                                    public void onFailure() {
                                                                        // Step 7 requests bannerid3 again straight after
                                                                        // step 6 failed for that same unit, its fourth try
                                                                        // in this order.
                                                                        new NativeAdLoader(context, adLayout, rootView, context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                            @Override
                                                                            public void onFailure() {
                                                                                // Step 8: the third and last banner try in this
                                                                                // order.
                                                                                new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                                    @Override
                                                                                    public void onFailure() {
                                                                                        // Step 9, the last: R.string.bannerid2, which no
                                                                                        // other step in either order uses.
                                                                                        new NativeAdLoader(context, adLayout, rootView, context.getResources().getString(R.string.bannerid2)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                                            // Failure of this last step ends the chain: nothing
                                                                                            // further is requested and contentLayout is not
                                                                                            // emptied here.
                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                            }
                                                                                        });
                                                                                    }

                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onSuccess() {

                                                            }
                                                        });
                                                    }
                                                });

                                            }
                                        });
                                    }

                                    // Banner success handlers in both orders are empty; reaching
                                    // one only means the next step is never started.
                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                            }
                        });
                    } else {
                        // Banner-first order, step 1 of 15. The fifteen steps hold nine banner
                        // tries and six native ones in an irregular mix, and the order ends on a
                        // native bannerid3 request.
                        new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                            @Override
                            public void onFailure() {
                                // Step 2. context.getString reads the same resource as the
                                // getResources().getString calls in the native-first order.
                                new NativeAdLoader(context, adLayout, rootView, context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                    @Override
                                    public void onFailure() {
                                        // Steps 3 and 4 are two banner tries in a row. Worked
                                        // trace: if steps 1 through 3 fail and step 4 succeeds,
                                        // four requests are made in total.
                                        new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                            @Override
                                            public void onFailure() {
                                                new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                    @Override
                                                    public void onFailure() {
                                                        // Step 5: bannerid3, its second request in this
                                                        // order.
                                                        new NativeAdLoader(context, adLayout, rootView, context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                            @Override
                                                            public void onFailure() {
                                                                // Step 6: a banner try, the fourth in this order.
                                                                new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                    @Override
                                                                    public void onFailure() {
                                                                        // Step 7 is the only use of R.string.bannerid in
                                                                        // this order.
                                                                        new NativeAdLoader(context, adLayout, rootView, context.getString(R.string.bannerid)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                            @Override
                                                                            public void onFailure() {
                                                                                // Steps 8 and 9: two more banner tries back to back.
                                                                                new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                                    @Override
                                                                                    public void onFailure() {
                                                                                        new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                                            @Override
                                                                                            public void onFailure() {
                                                                                                // Step 10: bannerid3, its third request in this
                                                                                                // order.
                                                                                                new NativeAdLoader(context, adLayout, rootView, context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                                                    @Override
                                                                                                    public void onFailure() {
                                                                                                        // Step 11: a banner try.
                                                                                                        new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                                                            @Override
                                                                                                            public void onFailure() {
                                                                                                                // Step 12: bannerid3, its fourth request in this
                                                                                                                // order.
                                                                                                                new NativeAdLoader(context, adLayout, rootView, context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                                                                    @Override
                                                                                                                    public void onFailure() {
                                                                                                                        // Steps 13 and 14: the last pair of banner tries,
                                                                                                                        // the eighth and ninth.
                                                                                                                        new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                                                                            @Override
                                                                                                                            public void onFailure() {
                                                                                                                                new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                                                                                                                                    @Override
                                                                                                                                    public void onFailure() {
                                                                                                                                        // Step 15, the last: bannerid3 again. Its onFailure
                                                                                                                                        // is empty, so the chain ends with nothing further
                                                                                                                                        // requested and contentLayout left as it is.
                                                                                                                                        new NativeAdLoader(context, adLayout, rootView, context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.ErrorCallback() {
                                                                                                                                            @Override
                                                                                                                                            public void onFailure() {

                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                    }

                                                                                                                                    @Override
                                                                                                                                    public void onSuccess() {

                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }

                                                                                                                            @Override
                                                                                                                            public void onSuccess() {

                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                });
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onSuccess() {

                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                            }

                                                                                            @Override
                                                                                            public void onSuccess() {

                                                                                            }
                                                                                        });
                                                                                    }

                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onSuccess() {

                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onSuccess() {

                                                    }
                                                });
                                            }

                                            @Override
                                            public void onSuccess() {

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    }

                } else {
                    // Ads are switched off by the resource: the content area is emptied, as for
                    // VIP users.
                    contentLayout.removeAllViews();
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown before the first request returns land here, such as a
            // preference or resource read failing. Callbacks run later and are outside this try.
            e.printStackTrace();
            // The fallback is a single banner try, with no further chain behind it.
            new AdMobBannerLoader().loadBanner(getContext(), contentLayout, new AdMobBannerLoader.BannerCallback() {
                @Override
                public void onFailure() {
                    // That try failed too, so contentLayout is emptied.
                    contentLayout.removeAllViews();
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    public void initViews() {
        // attachToRoot is true, so rootView is this view and the layout becomes its child. Calling
        // the public initViews again would add another copy and start another chain.
        this.rootView = this.inflater.inflate(R.layout.layout_banner_ads_small, this, true);
        adLayout = rootView.findViewById(R.id.adsvuew);
        contentLayout = this.rootView.findViewById(R.id.content);
        templateView = this.rootView.findViewById(R.id.my_template);
        adsContainer = this.rootView.findViewById(R.id.content_ads);
        // Called last because every step of loadAds reads adLayout, rootView and contentLayout.
        loadAds();


    }


}
