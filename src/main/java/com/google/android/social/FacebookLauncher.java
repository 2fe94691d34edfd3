/*
 * Opens Facebook content through the installed Facebook app, or as a plain web URL when that is
 * not possible. It also shows a dialog that invites the user to a Facebook page. openFacebook
 * picks the app URI form from the installed app's version code. Any throwable sends it to a view
 * intent for url as it stands at that moment. showPageDialog builds the invite dialog and hands
 * its buttons to FacebookPageListener and DialogDismissListener.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Window;

import com.ax.lion.cinema.R;

public final class FacebookLauncher {

    public static void openFacebook (Activity activity, String url) {


        try {
            // Throws when the Facebook app is not installed, which jumps straight to the web
            // fallback.
            PackageInfo info = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            String uri = "";
            // At or above this version code, the whole URL goes into a facewebmodal URI. Below it,
            // only the part after the last slash is kept.
            if (info.versionCode >= 3002850) {
                url = url.toLowerCase().replace("www.","m.");
                try {
                    if (!url.startsWith("http")) {
                        url = "https://" + url;
                    }
                } catch (Throwable t) {
                    // XXX squelch
                }
                uri = "fb://facewebmodal/f?href=" + url;
            } else {
                // older Facebook app versions: open through the fb://page path
                uri = "fb://page" + url.substring(url.lastIndexOf("/"));
            }
            Uri uri1 = Uri.parse(uri);


            Log.d("1", "startFacebook: uri = " + uri1.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
            activity.startActivity(intent);
        } catch (Throwable t) {
            // Facebook app missing or launch failed: open the URL directly
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Invites the user to the Facebook page; Open runs FacebookPageListener, Close
     * DialogDismissListener.
     */
    public final void showPageDialog(Activity activity, String pageId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_facebook);
        dialog.findViewById(R.id.btnOpenPage).setOnClickListener(new FacebookPageListener(this, pageId, activity, dialog));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }
}
