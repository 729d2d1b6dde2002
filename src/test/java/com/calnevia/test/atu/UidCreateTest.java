/*
 * Checks uid_create.getUid by decrypting its Base64 output with AES/CBC/PKCS5Padding, using the
 * key from its second argument and an IV made of the first 16 characters of its first argument;
 * the third argument is what gets encrypted.
 */
package com.calnevia.test.atu;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** getUid is AES/CBC of the uid with the given key and the first 16 characters of the user id as IV. */
public class UidCreateTest {
    private static final String KEY = "k3Y9pQ2wX7zL5mN1";

    @Test
    public void uidIsEncryptedWithTheFirstSixteenCharactersAsIv() throws Exception {
        String uid = uid_create.getUid("5f2b8c1e9a7d4e3f60b1", KEY, "user-10086");

        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("5f2b8c1e9a7d4e3f".getBytes(StandardCharsets.UTF_8)));
        assertEquals("user-10086", new String(aes.doFinal(Base64.getDecoder().decode(uid)), StandardCharsets.UTF_8));
        // Only those 16 characters feed the IV, so adding XYZ after them leaves the result
        // unchanged. Changing the first character gives another IV and so another ciphertext.
        assertEquals(uid, uid_create.getUid("5f2b8c1e9a7d4e3fXYZ", KEY, "user-10086"));
        assertNotEquals(uid, uid_create.getUid("6f2b8c1e9a7d4e3f60b1", KEY, "user-10086"));
    }
}
