/*
 * Hashes the string's UTF-8 bytes with MD5 into 32 lowercase hex chars. On any failure it falls
 * back to the decimal String.hashCode, which can be negative. A null input throws from the catch
 * block.
 */
package com.dalneno.common.util;

import java.security.MessageDigest;

/** Hex MD5, deterministic and safe as a file name. */
public class HashUtil {

    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a byte of -1 into 255, written "ff" instead of a sign-extended
                // value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(s.hashCode());
        }
    }
}
