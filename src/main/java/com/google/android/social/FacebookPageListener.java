/*
 * Handles the Open button of the Facebook page dialog. It records the page id in PrefsStore and
 * tries to open the page in the Facebook app. If that fails, or if no page id was given, it opens
 * a fixed web page instead. The dialog is dismissed last.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.Utils.PrefsStore;

public final class FacebookPageListener implements View.OnClickListener {

    final FacebookLauncher launcher;
    final String pageId;
    final android.app.Activity activity;
    final Dialog dialog;

    public FacebookPageListener(FacebookLauncher facebookLauncher, String pageId, Activity activity, Dialog dialog) {
        this.launcher = facebookLauncher;
        this.pageId = pageId;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        PrefsStore storeBoolean = new PrefsStore(activity);
        // The flag is stored under the page id as its key before any launch is tried. It is
        // therefore set even when a launch throws.
        storeBoolean.putBoolean(pageId, true);

        if (pageId != null) {
            try {
                Intent intentFacebook = new Intent(Intent.ACTION_VIEW);
                intentFacebook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentFacebook.setData(Uri.parse("fb://page/" + pageId));
                activity.startActivity(intentFacebook);
            } catch (Exception e) {
                Intent intentFacebook = new Intent(Intent.ACTION_VIEW);
                intentFacebook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentFacebook.setData(Uri.parse("https://www.facebook.com/sample.page/"));
                activity.startActivity(intentFacebook);
            }
        } else {
            // A null page id skips the app attempt and opens the fixed web page directly.
            Intent intentFacebook = new Intent(Intent.ACTION_VIEW);
            intentFacebook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentFacebook.setData(Uri.parse("https://www.facebook.com/sample.page/"));
            activity.startActivity(intentFacebook);
        }
        // Runs only when a launch returned without throwing; otherwise the dialog stays open.
        dialog.dismiss();
    }
}
