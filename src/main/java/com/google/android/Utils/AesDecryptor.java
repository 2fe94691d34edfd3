/*
 * Decrypts a Base64 string with AES in CBC mode with PKCS5 padding; the first 16 decoded bytes are
 * the IV and the rest is ciphertext. decrypt always returns a result object. On success it holds
 * the IV as uppercase hex and the plaintext. On any Throwable it holds only the error message.
 * toString gives the plaintext, or null after a failure.
 */
package com.google.android.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    protected String iv;
    protected String decrypted;
    protected String error;

    private AesDecryptor() {
    }

    private AesDecryptor(String iv, String decrypted, String error) {
        this.iv = iv;
        this.decrypted = decrypted;
        this.error = error;
    }

    public static AesDecryptor decrypt(String key, String encrypted) {
        try {


            // The key's character count must be 16, 24 or 32, matching an AES key size; its UTF-8
            // bytes become the key below.
            boolean check = key.length() == 16 || key.length() == 24 || key.length() == 32;

            if (!check) {
                throw new java.lang.Exception("Secret key's length must be 128, 192 or 256 bits");
            }

            byte[] encryptedData = Base64.decode(encrypted, Base64.DEFAULT);


            IvParameterSpec iv = new IvParameterSpec(encryptedData, 0, 16);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");


            // Instantiate the cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Decryption starts at offset 16 so the IV prefix is not treated as ciphertext; a
            // padding mismatch throws and lands in the catch.
            encryptedData = cipher.doFinal(encryptedData, 16, encryptedData.length - 16);

            // The plaintext bytes are turned into a String with the platform default charset.
            return new AesDecryptor(toHex(iv.getIV()), new String(encryptedData), null);
        } catch (Throwable t) {
            t.printStackTrace();
            return new AesDecryptor(null, null, t.getMessage());
        }
    }

    /**
     * Each byte gives two hex digits, high nibble first. For 0xAB, v is 171, so 171 >>> 4 = 10
     * gives 'A' and 171 & 0x0F = 11 gives 'B'. Masking with 0xFF turns a negative byte such as -1
     * into 255, which gives FF.
     */
    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }


    @Override
    public String toString() {
        return this.decrypted;
    }

}
