/*
 * Renders the MD5 digest of a byte array as uppercase hex text; the 16-byte digest always gives 32
 * characters.
 */
package com.selvatro.skcap.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BinaryUtils {

    /**
     * MD5 摘要的十六进制文本(大写)
     */
    public static String getMD5String(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02X pads to two digits and prints a negative byte as its unsigned value, so
                // 0x0A becomes 0A and -1 becomes FF.
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
