// Stand-in for the Audience Network SDK's MediaView, which is not rebuilt here: an empty view, as no
// ad is ever loaded into it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
