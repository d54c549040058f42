/*
 * JNA binding for the native skcap library. Each method maps to the native function of the same
 * name. INSTANCE is loaded when the interface is first initialized, so a missing library fails on
 * first use of any field. Most functions report status as an int, which Skcap checks, and
 * ap_error_message supplies the text for a failure.
 */
package net.sylaren.skcap.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.nio.ByteBuffer;

public interface SkcapLibrary extends Library {
	String JNA_LIBRARY_NAME = "skcap";
	NativeLibrary JNA_NATIVE_LIB = NativeLibrary.getInstance(JNA_LIBRARY_NAME);
	SkcapLibrary INSTANCE = Native.loadLibrary(SkcapLibrary.JNA_LIBRARY_NAME, SkcapLibrary.class);

	/**
	 * Powers of two, so they can be combined into one int with bitwise OR.
	 */
	int AP_AUPS_AND_RETRY_ON_REJECT_MULTI_ADDR = 1;
	int AP_AUPS_AND_RETRY_ON_INVALID_TOKEN = 2;
	int AP_DISABLE_RETRY_ON_CONNECT_FAIL = 4;

	public void ap_authkernel_host(String host, String ifname, byte weakup, byte proxy);
	public void ap_backup_host(String host, int port);

	public int ap_init(
			String host,
			int backup_port,
			int aups_min_interval_seconds,
			int aups_connect_timeout,
			int aups_read_timeout,
			String app_data_path,
			byte weakup,
			String appid,
			String app_version,
			String library_version);

	public int ap_define_device_info(String def);
	public int ap_aups();
	public int ap_valid_licence();
	/**
	 * Skcap passes the buffer's own capacity as bufsize. The return value is the byte count
	 * written, or a negative error.
	 */
	public int ap_skcode(ByteBuffer buffer, int bufsize, String name, String json);
	public int ap_set_deviceid(String deviceId);
	public int ap_set_physical_address(String ifname, String addr);
	public void ap_global_flags(int flags);
	public void ap_special_ifname(String ifname);
	public long ap_lasthit_mills_of(String module);
	public String ap_value_of_license(String name);
	public String ap_error_message();
}
