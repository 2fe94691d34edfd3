/*
 * Runs app-wide startup in attachBaseContext and onCreate: MultiDex installation, j.a(), Audience
 * Network initialization, and copying stored preference keys into static fields. When the stored
 * channel key is long enough it builds a c_2 with that key and an empty callback handler, then
 * stores a "vip" preference from its a(subKey) result.
 */
package com.google.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.a.a.a.a.c_2;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.j;
import com.google.android.Utils.PrefsStore;

public class LionApplication extends Application {
   private static c_2 billing;
   private static String subKey = "";
   private static String channelKey = "";
   private static String channelKeyBackup = "";

   @Override
   protected void attachBaseContext(Context base) {
      // MultiDex is installed here so classes from secondary dex files can load before onCreate
      // runs.
      super.attachBaseContext(base);
      MultiDex.install(this);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      j.a();
      MultiDex.install(this.getApplicationContext());
      AudienceNetworkAds.initialize(this);
      // Each key defaults to an empty string when not stored.
      String storedSubKey = (new PrefsStore(this.getApplicationContext())).getString("sub_key", "");
      subKey = storedSubKey;
      String storedChannelKey = (new PrefsStore(this.getApplicationContext())).getString("key_chanel", "");
      channelKey = storedChannelKey;
      String storedChannelKeyBackup = (new PrefsStore(this.getApplicationContext())).getString("key_chanel", "");
      channelKeyBackup = storedChannelKeyBackup;
      if(!c_2.a(this)) {
         Application context = this;
         String message = "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16";
         byte duration = 0;
         // A duration of 0 is Toast.LENGTH_SHORT.
         Toast.makeText(context, message, duration).show();
      }

      // An empty or one-character channel key skips the block, leaving any previously stored "vip"
      // value unchanged.
      if(channelKey.length() > 1) {
         Context appContext = this.getApplicationContext();
         String licenseKey = channelKey;
         // All four callbacks are empty, so events reported through the handler change nothing
         // here.
         c_2.b_2 handler = new c_2.b_2() {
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
         };
         c_2 processor = new c_2(appContext, licenseKey, handler);
         billing = processor;
         processor.b();
         billing.c();
         // The result overwrites "vip" on every run of this block; HomeActivity reads this
         // preference.
         if(billing.a(subKey)) {
            Boolean vip = Boolean.TRUE;
            (new PrefsStore(this.getApplicationContext())).putBoolean("vip", vip);
         } else {
            Boolean vip = Boolean.FALSE;
            (new PrefsStore(this.getApplicationContext())).putBoolean("vip", vip);
         }
      }

   }
}
