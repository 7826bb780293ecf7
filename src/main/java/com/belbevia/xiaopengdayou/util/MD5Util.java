/*
 * Hashes the string's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex
 * digits. A null source throws NullPointerException from getBytes.
 */
package com.belbevia.xiaopengdayou.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits; used for request signs and cache keys.
 */
public class MD5Util {

    public static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(source.getBytes("UTF-8"));
            StringBuilder bu = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and prints as
                // "ff" rather than a negative value's hex.
                int v = b & 0xff;
                // toHexString drops leading zeros, so 0x0a would print as "a"; the added '0' keeps
                // two digits per byte and 32 in all.
                if (v < 0x10) {
                    bu.append('0');
                }
                bu.append(Integer.toHexString(v));
            }
            return bu.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5 and UTF-8, so these checked exceptions
            // are only rethrown unchecked.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
