/*
 * Offers a subscription upgrade and keeps the "vip" preference in step with
 * billing.a(subscriptionKey). The keys are read from preferences into static fields in both
 * onCreate and onResume, and billing is created only when "key_chanel" is longer than one
 * character. onActivityResult, onResume and the interface methods a to d all apply one rule: when
 * that check is true, vip is stored true and the screen closes; otherwise vip is stored false and
 * the screen stays open.
 */
package com.google.android.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.a.a.a.a.c_2;
import com.ax.lion.cinema.R;
import com.google.android.Utils.PrefsStore;

public class ProActivity extends Activity implements c_2.b_2 {
    /**
     * Passed to the billing constructor; its length decides whether billing is created at all.
     */
    private static String channelKey = "";
    private static String channelKeyBackup = "";
    c_2 billing;
    /**
     * Product id used by the upgrade click and by every ownership check; it is re-read from
     * "sub_key" in onCreate and onResume.
     */
    static String subscriptionKey = "";
    private Button cancelButton;
    private Button upgradeButton;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The vip check runs only when billing.a with the request data returns false; on true,
        // neither super nor the check runs.
        if (!this.billing.a(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
            if (this.billing.a(subscriptionKey)) {
                new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.TRUE);
                finish();
                return;
            }
            new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.FALSE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pro);
        this.upgradeButton = (Button) findViewById(R.id.btnUpgrade);
        this.upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProActivity.this.billing.a(ProActivity.this, ProActivity.subscriptionKey, "subs");
            }
        });
        this.cancelButton = (Button) findViewById(R.id.btnCancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProActivity.this.finish();
            }
        });
        subscriptionKey = new PrefsStore(getApplicationContext()).getString("sub_key", "");
        channelKey = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        channelKeyBackup = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        // This only shows a toast, and setup continues either way.
        if (!c_2.a(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT).show();
        }
        // A key of zero or one character leaves billing null.
        if (channelKey.length() > 1) {
            // An empty listener is passed here, not this activity, so the activity's own a to d
            // are not handed to billing in this call.
            this.billing = new c_2(getApplicationContext(), channelKey, new c_2.b_2() {
                @Override
                public final void a() {
                }

                @Override
                public final void b() {
                }

                @Override
                public final void c() {
                }

                @Override
                public final void d() {
                }
            });
            this.billing.b();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscriptionKey = new PrefsStore(getApplicationContext()).getString("sub_key", "");
        channelKey = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        channelKeyBackup = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        // When billing was never created, calling c throws and the catch leaves vip as stored.
        // When billing.c() returns false, the check is skipped as well.
        try {
            if (this.billing.c()) {
                if (this.billing.a(subscriptionKey)) {
                    new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.TRUE);
                    finish();
                    return;
                }
                new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.FALSE);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Same body as b, c and d.
     */
    @Override
    public final void a() {
        if (this.billing.a(subscriptionKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.TRUE);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.FALSE);
    }

    @Override
    public final void b() {
        if (this.billing.a(subscriptionKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.TRUE);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.FALSE);
    }

    @Override
    public final void c() {
        if (this.billing.a(subscriptionKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.TRUE);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.FALSE);
    }

    @Override
    public final void d() {
        if (this.billing.a(subscriptionKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.TRUE);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", Boolean.FALSE);
    }
}
