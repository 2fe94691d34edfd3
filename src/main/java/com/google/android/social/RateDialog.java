/*
 * Builds and shows the rating prompt from the rate layout with no title bar. Each call creates a
 * new Dialog and new listeners, and both listeners hold that dialog so they can dismiss it.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ax.lion.cinema.R;

public final class RateDialog {

    /**
     * Asks the user to rate the app; Rate runs RatingSubmitListener, Close RatingCloseListener.
     */
    public final void showRateDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.findViewById(R.id.btnRate).setOnClickListener(new RatingSubmitListener(this, activity, dialog));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new RatingCloseListener(this, dialog));
        dialog.show();
    }
}
