/*
 * Round-trips a config-like JSON text through StubServer.encrypt and AesDecryptor.decrypt using
 * the app's key. It also expects a null text for a wrong key and for a body the server did not
 * encrypt.
 */
package com.google.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.model.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AesDecryptorTest {

    @Test
    public void decryptsWhatTheServerEncryptsAndRefusesBadInput() {
        String text = "{\"domain\":\"http://localhost:8080/\",\"encode\":\"1\"}";
        String body = StubServer.encrypt(text);
        assertEquals(text, AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, body).toString());

        // A wrong key must give null, not garbled text.
        assertNull(AesDecryptor.decrypt("k7Qe2VxN9pL4sT8", body).toString());
        assertNull(AesDecryptor.decrypt(ApiConstants.DECRYPT_KEY, "c2hvcnQ=").toString());
    }
}
