// Stand-in for the in-app billing library's client, which is not rebuilt here: the billing service
// is unavailable and nothing can be bought; only a test's own markBought call marks a product as
// bought (reset clears that).
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class c_2 {

    // Products marked bought by tests, shared by every client.
    private static final Set<String> bought = new HashSet<>();

    public c_2(Context context, String licenseKey, b_2 handler) {
    }

    // Whether the billing service is available on this device.
    public static boolean a(Context context) {
        return false;
    }

    // Initializes the client: there is no service to bind to.
    public void b() {
    }

    // Loads the owned purchases: the bought set is already at hand.
    public boolean c() {
        return true;
    }

    // Whether the product is subscribed.
    public boolean a(String productId) {
        synchronized (bought) {
            return bought.contains(productId);
        }
    }

    // Starts a purchase: the service is unavailable, so nothing is bought.
    public boolean a(Activity activity, String productId, String type) {
        return false;
    }

    // Handles a purchase result: there is never one of ours.
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // Test hook: marks a product as bought.
    public static void markBought(String productId) {
        synchronized (bought) {
            bought.add(productId);
        }
    }

    // Test hook: forgets every bought product.
    public static void reset() {
        synchronized (bought) {
            bought.clear();
        }
    }

    // Billing event handler.
    public interface b_2 {
        void a();

        void b();

        void c();

        void d();
    }
}
