package net.sylaren.skcap;

import net.sylaren.skcap.jna.SkcapLibrary;

/**
 * Points the native library at the host first, then runs the full init with backup port 0.
 */
public class SKCAP_INIT {
    public static void init(
        String host, 
        int aups_min_interval_seconds, 
        int aups_connect_timeout, 
        int aups_read_timeout, 
        String dir, 
        boolean is_cache_created, 
        String t1, 
        String t2, 
        String t3) {
        SkcapLibrary instance = SkcapLibrary.INSTANCE;
        // ifname is null; weakup is passed as 0 and proxy as 1.
        instance.ap_authkernel_host(host, null, (byte)0, (byte)1);
        Skcap.init(host, 0, aups_min_interval_seconds, aups_connect_timeout, aups_read_timeout, dir, is_cache_created, t1, t2, t3);
    }
}
