// Stand-in for the mobile ads SDK's AdRequest, which is not rebuilt here: an empty request.
package com.google.android.gms.ads;

public final class AdRequest {

    // The code a load failure reports when no ad is served.
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
