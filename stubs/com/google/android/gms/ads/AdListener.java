// Stand-in for the mobile ads SDK's AdListener, which is not rebuilt here: the callbacks an ad
// reports to; all empty by default (b, c, d are the SDK's other ad events).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
