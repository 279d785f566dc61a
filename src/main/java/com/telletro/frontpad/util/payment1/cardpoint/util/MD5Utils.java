/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters. It
 * returns an empty string when the MD5 algorithm is unavailable.
 */
package com.telletro.frontpad.util.payment1.cardpoint.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * 执行md5散列算法
     *
     * @param source
     * @return
     */
    public static String MD5(String source) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is encoded with the platform default charset.
            md.update(source.getBytes());  // update処理
            byte tmp[] = md.digest();  // MD5 的計算结果是一个 128 位的长整数，
            StringBuffer ret = new StringBuffer();
            for (int i = 0; i < tmp.length; i++) {
                int value = tmp[i];
                // This maps a signed byte to the range 0..255, e.g. -1 becomes 255 ("ff").
                if (value < 0) {
                    value += 256;
                }

                // This pads single-digit values so each byte yields two characters, e.g. 10 gives
                // "0a".
                if (value < 16) {
                    ret.append("0");
                }
                ret.append(Integer.toHexString(value));
            }
            s = ret.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
            s = "";
        }

        return s;

    }
}
