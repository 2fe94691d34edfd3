// Stand-in for the Audience Network SDK's AdIconView, which is not rebuilt here: an empty view, as no
// ad is ever loaded into it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
