/*
 * Shows a two-button alert on the given activity: Update starts a view intent for the link, and
 * Close passes a null listener, so the dialog just closes.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the user that a newer version exists; Update opens the stored link, Close dismisses.
 */
public final class AppUpdater {

    public void promptUpdate(final Activity activity, final String link) {
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of this app is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.parse runs only when Update is tapped, on the link captured when the
                        // prompt was built.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
