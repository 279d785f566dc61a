/*
 * Symmetric text encryption: encrypt and decrypt mirror each other, going from UTF-8 text to
 * cipher to Base64 and back, and both take their Cipher from one private factory keyed by the raw
 * UTF-8 bytes of the key string. isExperience compares a shop id with one fixed id by equals, so a
 * null shopId gives false.
 */
package com.evrivex.clientlib.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String EXPERIENCE_SHOP_ID = "3fd84e3e-70c9-4ee2-8470-c96ee461d49e";

    // AES/ECB/PKCS5Padding over UTF-8, Base64 text; null when the key or data is unusable
    public static String encrypt(String content, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String content, String key) {
        try {
            // Base64 that does not decode, or a key other than the one used to encrypt, normally
            // throws here and yields null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isExperience(String shopId) {
        return EXPERIENCE_SHOP_ID.equals(shopId);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, so any other key length throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
