/*
 * Shows a non-cancelable prompt, reusing sub_layout, that asks the user to subscribe to a YouTube
 * channel. The subscribe button opens the channel URL, stores a PrefsStore flag keyed by the
 * channel id, and dismisses the dialog. The close label only dismisses it and stores nothing.
 * Exceptions while building or showing the dialog are discarded, so a failure shows no dialog.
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
import com.google.android.Utils.PrefsStore;

public final class YoutubeSubscribeDialog {

    public final void showSubscribeDialog(final Activity activity, final String channelID) {

        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // A channel id of X gives the path /channel/X/ followed by the query
            // sub_confirmation=1. A null id becomes the text "null".
            final String youtubeUrl = "https://www.youtube.com/channel/" + channelID + "/?sub_confirmation=1";
            dialog.setContentView(R.layout.sub_layout);
            Button subscribeButton = (Button) dialog.findViewById(R.id.btn_dialog);
            TextView buttonClose = (TextView) dialog.findViewById(R.id.btnClose);

            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task, unlike
                    // StoreLinkDialog's intent, which sets no flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(youtubeUrl));
                    activity.startActivity(intent);

                    PrefsStore storeBoolean = new PrefsStore(activity);
                    // The flag is keyed by the channel id, so each channel has its own flag. It is
                    // written after the start call, so a start that throws leaves it unset.
                    storeBoolean.putBoolean(channelID, true);

                    try {
                        dialog.dismiss();
                    } catch (Exception e) { }
                }
            });

            // Closing writes no flag, so a later check of this channel's key finds it unset.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog.dismiss();
                    } catch (Exception e){
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }
}
