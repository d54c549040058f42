/*
 * Reads the device serial with Build.getSerial from Android O on and Build.SERIAL before, giving
 * an empty string for null, unknown or a SecurityException.
 */
package com.selvatro.skcap.util;

import android.os.Build;

public class UniqueCodeUtil {

    /**
     * 设备序列号; 应用无权读取(或系统只给出 unknown)时为空字符串
     */
    public static String getSerial() {
        try {
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }
}
