/*
 * Handles the Send button of the movie request dialog. When the email field is non-empty, it reads
 * the base domain from PrefsStore and URL-encodes the name and email. It then appends the app's
 * package name and display name and posts the URL through HttpRequestClient. Both callbacks post a
 * Runnable that shows a toast and dismisses the dialog. An empty email only shows a prompt toast.
 */
package com.google.android.social;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ax.lion.cinema.R;
import com.google.android.Utils.HttpRequestClient;
import com.google.android.Utils.PlayerUrlExtractor;
import com.google.android.Utils.PrefsStore;
import com.google.android.model.ApiConstants;

public final class MovieRequestListener implements View.OnClickListener {

    final MovieRequest owner;
    final EditText emailField;
    final Activity activity;
    final EditText nameField;
    final Dialog dialog;

    public MovieRequestListener(MovieRequest owner, EditText emailField, Activity activity, EditText nameField, Dialog dialog) {
        this.owner = owner;
        this.emailField = emailField;
        this.activity = activity;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        // Only the email is checked. An empty name is still sent, as an empty value.
        if (emailField.getText() != null && emailField.getText().length() > 0) {

            HttpRequestClient httpClient = new HttpRequestClient();
            PlayerUrlExtractor playerUrlExtractor = new PlayerUrlExtractor();
            PrefsStore prefsStore = new PrefsStore(activity);
            // The owner's domain is overwritten on each send. The built-in default is used only
            // when no "domain" value is stored.
            owner.domain = prefsStore.getString("domain", "https://requests.example/");

            // Uri.encode escapes spaces, & and =, so the typed values cannot split the query. For
            // example, "Star Wars" becomes Star%20Wars.
            String query = Uri.encode(nameField.getText().toString());
            String emailAddress = Uri.encode(emailField.getText().toString());
            String appPackageName =  activity.getPackageName();
            String appName = activity.getResources().getString(R.string.app_name);

            // Parameters follow ApiConstants.requestPath directly, in the order name, email, app,
            // appName.
            httpClient.postRequest(owner.domain + ApiConstants.requestPath
                    + "name=" + query + "&email=" + emailAddress + "&app=" + appPackageName + "&appName=" + appName, new HttpRequestClient.ResponseCallback() {
                @Override
                public final void onFailure() {
                    // The callback arrives off the UI thread, so the dismiss and the toast are
                    // posted with runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(activity, "Request fail ! please try again !", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public final void onResponse(String result) {
                    // The try only covers posting the Runnable. The toast and dismissal run later
                    // on the UI thread, outside it.
                    try {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the toast comes before the dismissal, the reverse of
                                // the failure path.
                                Toast.makeText(activity, "The requested movie has been sent, please check your email after 1-7 days.", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            // The dialog stays open so the user can enter an email and tap Send again.
            Toast.makeText(activity, "Please enter email & name of movie", Toast.LENGTH_SHORT).show();
        }
    }
}
