/*
 * Registers the host with the native auth kernel (null interface name, weakup 0, proxy 1), then
 * runs the package-private Skcap.init with backup port 0, which this class can call because it
 * shares that package.
 */
package net.sylaren.skcap;

import net.sylaren.skcap.jna.SkcapLibrary;

public class SKCAP_INIT {
    public static void init(
        String host, 
        int aups_min_interval_seconds, 
        int aups_connect_timeout, 
        int aups_read_timeout, 
        String dir, 
        boolean is_cache_created, 
        String appid, 
        String app_version, 
        String library_version) {
        SkcapLibrary.INSTANCE.ap_authkernel_host(host, null, (byte)0, (byte)1);
        Skcap.init(host, 0, aups_min_interval_seconds, aups_connect_timeout, aups_read_timeout, dir, is_cache_created, appid, app_version, library_version);
    }
}
