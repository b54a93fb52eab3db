/*
 * Computes the MD5 digest of a byte array as a lowercase hex string, or null for null or empty
 * input or on any failure.
 */
package org.telegram.common.utils;

import java.security.MessageDigest;

public class DigestUtils {

    public static String md5sum(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // toHexString sign-extends negative bytes: -128 gives "ffffff80", and stripping
                // "ffffff" leaves "80". A byte of 5 gives "5" and is padded to "05".
                String frag = Integer.toHexString(digest[i]).replace("ffffff", "").toLowerCase();
                if (frag.length() == 1) {
                    sb.append("0");
                }
                sb.append(frag);
            }
            return sb.toString();
        } catch (Throwable e) {}
        return null;
    }
}
