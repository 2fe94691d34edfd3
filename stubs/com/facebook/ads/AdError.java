// Stand-in for the Audience Network SDK's AdError, which is not rebuilt here: the reason a load
// failed (always "no fill", as there is no ad network).
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
