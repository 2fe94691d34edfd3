/*
 * Click listener that dismisses the Dialog it was built with. FacebookLauncher.showPageDialog
 * attaches it to that dialog's Close button.
 */
package com.google.android.social;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    final FacebookLauncher launcher;
    final Dialog dialog;

    public DialogDismissListener(FacebookLauncher facebookLauncher, Dialog dialog) {
        this.launcher = facebookLauncher;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
