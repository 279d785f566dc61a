/*
 * Encrypts and decrypts strings with AES-192 in CBC mode, using one key held in the class. encrypt
 * draws a fresh random 16-byte IV for each call, puts it in front of the ciphertext and
 * Base64-encodes the result. decrypt splits that same layout apart, so each method reads only the
 * other's format. Every checked failure is wrapped in a RuntimeException.
 */
package com.telletro.frontpad.util.payment1.cardpoint.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ServerAesUtil {
    private static final String AES_KEY = "REPLACE_WITH_24_BYTE_KEY"; // 192位密钥
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    private static final int IV_LENGTH = 16;
    /**
     * The static block rejects any key whose UTF-8 form is not exactly 24 bytes, since 24 bytes
     * selects AES-192. That throw happens during class initialisation, so the first use of the
     * class fails.
     */
    private static final byte[] KEY_BYTES = AES_KEY.getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom SECURE_RANDOM;

    static {
        if (KEY_BYTES.length != 24) {
            throw new IllegalArgumentException("AES key 必须为 24 字节（192 位）");
        }
        SECURE_RANDOM = new SecureRandom();
    }

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // Because the IV is random, encrypting the same text twice gives different output.
            SECURE_RANDOM.nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(KEY_BYTES, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // 拼接 IV + 密文
            byte[] ivAndEncrypted = new byte[iv.length + encrypted.length];
            // The layout is IV bytes 0-15 followed by the ciphertext. A 5-byte plaintext pads to
            // one 16-byte block, giving 32 bytes and 44 Base64 characters.
            System.arraycopy(iv, 0, ivAndEncrypted, 0, iv.length);
            System.arraycopy(encrypted, 0, ivAndEncrypted, iv.length, encrypted.length);
            return Base64.getEncoder().encodeToString(ivAndEncrypted);
        } catch (Exception e) {
            throw new RuntimeException("AES 加密失败", e);
        }
    }

    public static String decrypt(String cipherText) {
        try {
            byte[] ivAndEncrypted = Base64.getDecoder().decode(cipherText);
            // Anything shorter than 17 bytes cannot hold the IV plus ciphertext. Malformed Base64
            // also ends in the wrapped exception.
            if (ivAndEncrypted.length < IV_LENGTH + 1) {
                throw new IllegalArgumentException("无效的密文");
            }
            // 提取 IV
            byte[] iv = new byte[IV_LENGTH];
            System.arraycopy(ivAndEncrypted, 0, iv, 0, IV_LENGTH);
            // 提取密文
            byte[] encrypted = new byte[ivAndEncrypted.length - IV_LENGTH];
            System.arraycopy(ivAndEncrypted, IV_LENGTH, encrypted, 0, encrypted.length);

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(KEY_BYTES, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // A wrong key or corrupted data usually fails the padding check here and is rethrown
            // as a RuntimeException.
            byte[] plain = cipher.doFinal(encrypted);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException("AES 解密失败", e);
        }
    }
}
