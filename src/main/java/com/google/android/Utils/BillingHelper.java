/*
 * Reads billing keys from PrefsStore into static fields, creates one shared c_2 client when the
 * channel key has more than one character, and later stores the result of billingClient.a(subKey)
 * as the "vip" preference. initBilling has to run first, since checkVipStatus uses both
 * billingClient and subKey.
 */
package com.google.android.Utils;

import android.content.Context;
import android.widget.Toast;

import com.a.a.a.a.c_2;

public final class BillingHelper {

	public static String subKey = "";
	public static String chanelKey = "";
	public static String backupKey = "";
	public static c_2 billingClient;

	public static void initBilling(Context context) {
		subKey = new PrefsStore(context).getString("sub_key", "");
		chanelKey = new PrefsStore(context).getString("key_chanel", "");
		backupKey = new PrefsStore(context).getString("key_chanel", "");
		// A false result only shows the toast; setup still continues.
		if (!c_2.a(context)) {
			Toast.makeText(
					context,
					"In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16",
					Toast.LENGTH_SHORT).show();

		}
		if (chanelKey.length() > 1) {
			billingClient = new c_2(context, chanelKey,new c_2.b_2() {
						@Override
						public void c() {

						}

						@Override
						public void b() {

						}

						@Override
						public void d() {

						}

						@Override
						public void a() {

						}


					});
			billingClient.b();
		}
	}

	public static void checkVipStatus(Context context) {

		// Any exception, including the NullPointerException when no client was ever built, is
		// swallowed and leaves "vip" as it was.
		try {
			billingClient.c();
			if (billingClient.a(subKey)) {
				new PrefsStore(context).putBoolean("vip", Boolean.TRUE);
			} else {
				new PrefsStore(context).putBoolean("vip", Boolean.FALSE);

			}

		} catch (Exception ex) {

		}

	}

}
