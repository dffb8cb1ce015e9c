package com.ss.union.game.sdk.common.util;

import java.security.MessageDigest;

/**
 * Message digests as lower-case hex text.
 */
public class DigestUtils {
    /**
     * The MD5 of the bytes, or null when they are null or MD5 is not available.
     */
    public static String md5Hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // %02x keeps the leading zero, so each byte gives two characters and the result is
                // 32 long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
