/*
 * Shows a non-cancelable dialog, built from sub_layout, that points to the Play Store page of the
 * given package. Its button starts a view intent for the details URL and then dismisses the
 * dialog, while the close label only dismisses it. Building and showing sit in a try that discards
 * exceptions, so a failure there shows nothing and reports nothing.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ax.lion.cinema.R;

public final class StoreLinkDialog {

    public final void showStoreDialog(Activity activity, String packageName) {

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancel disabled, the back key and outside touches do not close the dialog, so
            // its two controls are the only ways out.
            dialog.setCancelable(false);
            // Built once and captured by the click handler. A null packageName becomes the text
            // "null" in the URL.
            final String storeUrl = "https://play.google.com/store/apps/details?id="+packageName;
            dialog.setContentView(R.layout.sub_layout);
            Button subscribeButton = (Button) dialog.findViewById(R.id.btn_dialog);
            final TextView buttonClose = (TextView) dialog.findViewById(R.id.btnClose);

            // Opens the store page, then dismisses the dialog.
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(storeUrl));
                    // If this start throws, the dismissal below is not reached.
                    activity.startActivity(intent);
                    try {
                        dialog.dismiss();
                    } catch (Exception e) { }
                }
            });

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) { }
                }
            });
            dialog.show();
        } catch (Exception e) { }
    }
}
