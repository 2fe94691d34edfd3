/*
 * Shows a title-less dialog that collects a movie name and an email address. Send goes to
 * MovieRequestListener, which posts the request, and Close goes to MovieDismissListener.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import com.ax.lion.cinema.R;

public final class MovieRequest {
    /**
     * Empty until Send is tapped. MovieRequestListener then overwrites it with the stored domain
     * and uses it as the base of the request URL.
     */
    String domain;

    /**
     * Asks for a movie name and an email; Send runs MovieRequestListener, Close dismisses the dialog.
     */
    public final void showRequestDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request);
        // Both fields are looked up after setContentView, because findViewById on the dialog
        // searches that layout.
        EditText nameField = (EditText) dialog.findViewById(R.id.edtName);
        EditText emailField = (EditText) dialog.findViewById(R.id.edtEmail);
        dialog.findViewById(R.id.btnSend).setOnClickListener(new MovieRequestListener(this, emailField, activity, nameField, dialog));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new MovieDismissListener(this, dialog));
        dialog.show();
    }
}
