package com.google.android.social;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the request dialog, ignoring any failure such as an already detached window.
 */
public final class MovieDismissListener implements View.OnClickListener {

    final MovieRequest owner;
    final Dialog dialog;

    public MovieDismissListener(MovieRequest movieRequest, Dialog dialog) {
        this.owner = movieRequest;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
