/*
 * Encrypts text with AES in CBC mode and returns it as Base64, turning every underlying failure
 * into one unchecked exception.
 */
package com.calnevia.test.atu;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * AES/CBC/PKCS5Padding of content's UTF-8 bytes with key (16, 24 or 32 characters) and the 16-character iv;
     * returns Base64 without line breaks.
     */
    public static String aesEncrypt(String content, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and IV are the raw UTF-8 bytes of the strings, so a non-ASCII character
            // takes more than one byte. A key whose byte count is not 16, 24 or 32, or an IV that
            // is not 16 bytes, makes init throw.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Callers see IllegalArgumentException for any failure, null arguments included, with
            // the original exception kept as the cause.
            throw new IllegalArgumentException("aesEncrypt failed: " + e.getMessage(), e);
        }
    }
}
