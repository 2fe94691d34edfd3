/*
 * Created by RateDialog for its Rate button. The "rate" flag it stores in PrefsStore is what
 * separates this path from closing through RatingCloseListener, which writes nothing.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.Utils.PrefsStore;

/**
 * Opens this app's Play Store page, dismisses the dialog and records that the user rated.
 */
public final class RatingSubmitListener implements View.OnClickListener {

    final RateDialog owner;
    final Activity activity;
    final Dialog dialog;

    public RatingSubmitListener(RateDialog rateDialog, Activity activity, Dialog dialog) {
        this.owner = rateDialog;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // The id query parameter is the running app's own package name.
        String storeUrl = "https://play.google.com/store/apps/details?id="+activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(storeUrl));
        activity.startActivity(intent);
        dialog.dismiss();
        // The flag is written last. It is stored only if starting the store intent and dismissing
        // the dialog did not throw.
        PrefsStore storeBoolean = new PrefsStore(activity);
        storeBoolean.putBoolean("rate", true);
    }
    
}
