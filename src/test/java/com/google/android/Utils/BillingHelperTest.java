/*
 * Checks how BillingHelper sets "vip", using c_2 with state the test controls. App start and
 * initBilling both show the unavailable-billing toast. checkVipStatus must clear "vip" while
 * nothing is bought, and set it once the key stored as "sub_key" is marked bought.
 */
package com.google.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.a.a.a.a.c_2;
import com.google.android.LionApplication;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private static final String UNAVAILABLE =
            "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16";

    /**
     * The c_2 state and the static billingClient both outlive a test, so they are cleared after
     * each one.
     */
    @After
    public void forgetBilling() {
        c_2.reset();
        BillingHelper.billingClient = null;
    }

    @Test
    public void startAndChecksStoreVipFromTheUnpaidClientAndSayItIsUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore prefs = new PrefsStore(app);
        prefs.putString("key_chanel", "standin-license-key");
        prefs.putString("sub_key", "sub-key-0001");
        // "vip" starts as true, so seeing it turn false proves that billing wrote it.
        prefs.putBoolean("vip", true);

        // the app's start again, now that the config's keys are stored
        ((LionApplication) app).onCreate();
        // The default of true means a missing key would fail here too; only a stored false passes.
        assertFalse(prefs.getBoolean("vip", true));
        assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());

        // as the policy screen and the home screens do
        prefs.putBoolean("vip", true);
        ShadowToast.reset();
        BillingHelper.initBilling(app);
        assertEquals(UNAVAILABLE, ShadowToast.getTextOfLatestToast());
        BillingHelper.checkVipStatus(app);
        assertFalse(prefs.getBoolean("vip", true));

        // Marks the same key that was stored as "sub_key"; after that, checkVipStatus must set
        // "vip" to true.
        c_2.markBought("sub-key-0001");
        BillingHelper.checkVipStatus(app);
        assertTrue(prefs.getBoolean("vip", false));
    }
}
