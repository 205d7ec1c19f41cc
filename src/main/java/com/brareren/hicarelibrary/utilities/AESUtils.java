/*
 * Turns the scanned text of a visit QR code back into plain text: the text is trimmed,
 * Base64-decoded and AES-decrypted with a key built from a string resource, which is read through
 * the static context that BaseActivity holds.
 */
package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.util.Base64;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the text of a patient's visit QR code: Base64 of AES/ECB/PKCS5Padding cipher text,
 * keyed with the string resource qr_code_key.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AESUtils() {
    }

    /**
     * Returns the plain text, e.g. "42-Ann-1700000000000". The key is read through
     * BaseActivity.mContext, the library activity that last started (the scanner, for its
     * caller). Throws when the text is not Base64, was encrypted with another key or is corrupt.
     */
    public static String decrypt(String cipherText) throws Exception {
        Context context = BaseActivity.mContext;
        // The resource's UTF-8 bytes are the raw key, so there must be 16, 24 or 32 of them or
        // init throws; a null BaseActivity.mContext fails here with a NullPointerException.
        byte[] key = context.getString(R.string.qr_code_key).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
