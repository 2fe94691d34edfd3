// Stand-in for the Audience Network SDK's Ad, which is not rebuilt here: the common type of its ads.
package com.facebook.ads;

public interface Ad {
}
