package com.google.android.Utils;

/**
 * Owner of the interstitial fallback: AdHelper$4 hands a failed AdMob interstitial on to the
 * Facebook loader held here.
 */
public final class AdHelper {
    final FacebookInterstitialLoader facebookLoader = new FacebookInterstitialLoader();
}
