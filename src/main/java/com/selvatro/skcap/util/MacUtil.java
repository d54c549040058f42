/*
 * Looks up the wlan0 interface and formats its hardware address as colon-separated uppercase hex,
 * returning an empty string when the interface or address is absent or the lookup throws.
 */
package com.selvatro.skcap.util;

import java.net.NetworkInterface;

public class MacUtil {

    /**
     * Wi-Fi 网卡(wlan0)的MAC地址, 格式 AA:BB:CC:DD:EE:FF; 没有时为空字符串
     */
    public static String getMAC() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                // A colon goes before every byte except the first, so six bytes give 17
                // characters.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                builder.append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
