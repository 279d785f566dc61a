/*
 * Computes a one-time code. The hex time step is signed with the hex key under the named Mac
 * algorithm, and the hash is cut down to a zero-padded decimal string of the requested length.
 * hexToBytes supplies both the key and the message.
 */
package com.calvotro.core.internal.totp;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Time-based one-time password (RFC 6238) over a hex key and a hex time step. */
public final class TOTP {
    private TOTP() {}

    public static String generateTOTP(String keyHex, String timeHex, String returnDigits, String crypto) {
        int digits = Integer.parseInt(returnDigits);
        byte[] msg = hexToBytes(timeHex);
        byte[] hash;
        try {
            Mac mac = Mac.getInstance(crypto);
            mac.init(new SecretKeySpec(hexToBytes(keyHex), "RAW"));
            hash = mac.doFinal(msg);
        } catch (GeneralSecurityException e) {
            // An unknown algorithm name or an unusable key surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
        // The low four bits of the last hash byte pick an offset from 0 to 15. The four bytes from
        // there form a 31-bit value, with the top bit masked so it stays non-negative.
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        // For example, 6 digits and a value ending in 1234 give "001234" after padding.
        String result = Integer.toString(binary % (int) Math.pow(10, digits));
        while (result.length() < digits) {
            result = "0" + result;
        }
        return result;
    }

    private static byte[] hexToBytes(String hex) {
        // The "10" prefix keeps leading zero bytes, and the first array byte is then dropped; for
        // example, "00ff" becomes bytes 10 00 ff, and 00 ff is returned.
        byte[] bArray = new BigInteger("10" + hex, 16).toByteArray();
        byte[] ret = new byte[bArray.length - 1];
        System.arraycopy(bArray, 1, ret, 0, ret.length);
        return ret;
    }
}
