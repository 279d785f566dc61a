/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters, or "" if MD5
 * is unavailable.
 */
package com.telletro.frontpad.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    public static String MD5(String sSource) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently under another default. A null sSource throws here.
            md.update(sSource.getBytes());
            byte tmp[] = md.digest();          //MD5 的计算结果是一个 128 位的长整数，用字节表示就是 16 个字节
            StringBuffer tmpSb = new StringBuffer(""); //StringBuffer可变长字符串

            for (int i = 0; i < tmp.length; i++) {
                //从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符的转换
                int byte0 = tmp[i];
                if (byte0 < 0) {
                    // Java bytes are signed. Adding 256 maps -1 to 255, so toHexString gives "ff"
                    // rather than "ffffffff".
                    byte0 += 256;
                }
                if (byte0 < 16) {
                    // Zero-padding makes 0x0A come out as "0a", so every byte yields exactly two
                    // characters.
                    tmpSb.append("0");
                }
                tmpSb.append(Integer.toHexString(byte0));
            }

            resultString = tmpSb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return resultString;
    }
}
