/*
 * Shows the privacy policy in a WebView and lets the user continue to SplashActivity only after
 * the "agree" flag is stored. Tapping agree saves the flag and moves on. On later launches
 * onCreate sees the flag and moves on at once, after billing has been set up and the page load has
 * started.
 */
package com.google.android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ax.lion.cinema.R;
import com.google.android.Utils.BillingHelper;
import com.google.android.Utils.PrefsStore;

public class PricacypolicyActivity extends AppCompatActivity {
    private Button agreeButton;
    private WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pricacypolicy);
        this.webView = (WebView) findViewById(R.id.webview);
        this.agreeButton = (Button) findViewById(R.id.btnAgree);
        this.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Saved before navigating, so the check at the end of onCreate skips this screen
                // on the next launch.
                new PrefsStore(PricacypolicyActivity.this.getApplicationContext()).putBoolean("agree", Boolean.TRUE);
                PricacypolicyActivity.this.startActivity(new Intent(PricacypolicyActivity.this.getApplicationContext(), SplashActivity.class));
                PricacypolicyActivity.this.finish();
            }
        });
        // Runs on every launch, including those that leave at once because the flag is already
        // set.
        BillingHelper.initBilling(getApplicationContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("https://cinema.example/privacy-policy.php");
        // Skip the policy screen once it has been accepted
        if (new PrefsStore(getApplicationContext()).getBoolean("agree", Boolean.FALSE)) {
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            finish();
        }
    }
}
