// Stand-in for the Audience Network SDK's start-up class, which is not rebuilt here: there is no
// ad network to connect to, so there is nothing to initialize.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Does nothing here.
     */
    public static void initialize(Context context) {
    }
}
