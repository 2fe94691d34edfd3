/*
 * Robolectric tests of ProActivity, the upgrade screen: "key_chanel" and "sub_key" are stored
 * before each test, and the outcome is read from the "vip" boolean preference. A purchase is
 * marked for the key in "sub_key", and a pause and resume gives the screen its next check.
 */
package com.google.android.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.a.a.a.a.c_2;
import com.ax.lion.cinema.R;
import com.google.android.Utils.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    private final PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());

    @Before
    public void storeKeys() {
        prefs.putString("key_chanel", "standin-license-key");
        prefs.putString("sub_key", "sub-key-0001");
    }

    @After
    public void forgetPurchases() {
        // c_2.reset() runs after each test, whether it passed or failed.
        c_2.reset();
    }

    @Test
    public void upgradeLeavesTheUserUnpaidAndCancelCloses() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        pro.findViewById(R.id.btnUpgrade).performClick();
        // With true as the default, this passes only when "vip" was stored as false, not when it
        // is absent.
        assertFalse(prefs.getBoolean("vip", true));
        assertFalse(pro.isFinishing());

        pro.findViewById(R.id.btnCancel).performClick();
        assertTrue(pro.isFinishing());
        assertFalse(prefs.getBoolean("vip", true));
    }

    @Test
    public void aBoughtSubscriptionStoresVipOnTheNextCheckAndCloses() {
        ActivityController<ProActivity> controller = Robolectric.buildActivity(ProActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        c_2.markBought("sub-key-0001");
        // Pausing and resuming runs the screen's check again, now after the purchase was marked
        // for the same key as "sub_key".
        controller.pause().resume();
        // With false as the default, this passes only when "vip" was stored as true.
        assertTrue(prefs.getBoolean("vip", false));
        assertTrue(controller.get().isFinishing());
    }
}
