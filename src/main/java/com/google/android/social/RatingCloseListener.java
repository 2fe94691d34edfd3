package com.google.android.social;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the rating dialog without storing any flag, so it may be shown again.
 */
public final class RatingCloseListener implements View.OnClickListener {

    final RateDialog owner;
    final Dialog dialog;

    public RatingCloseListener(RateDialog rateDialog, Dialog dialog) {
        this.owner = rateDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
