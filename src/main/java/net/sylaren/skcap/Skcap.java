/*
 * Static Java wrapper over the native skcap library, reached through SkcapLibrary.INSTANCE. Calls
 * that return an int status pass it to checkError, which turns a negative value into a
 * SkcapRuntimeException carrying the library's error message. Calls that return void, long or
 * String are passed through unchecked. skcodeCall copies a native reply out of a byte buffer whose
 * size the caller chooses.
 */
package net.sylaren.skcap;

import com.sun.jna.Platform;

import java.nio.ByteBuffer;

import net.sylaren.skcap.jna.SkcapLibrary;

public class Skcap {
	private Skcap() {
	};

	/**
	 * Zero and positive results pass. A negative result becomes the exception's error code, and
	 * the message is read right after the failing call.
	 */
	private static void checkError(int error) throws SkcapRuntimeException {
		if(error < 0) {
			throw new SkcapRuntimeException(SkcapLibrary.INSTANCE.ap_error_message(), error);
		}
	}

	static void init(
			String host,
			int backup_port,
			int aups_min_interval_seconds,
			int aups_connect_timeout,
			int aups_read_timeout,
			String app_data_path,
			boolean weakup,
			String appid,
			String app_version,
			String library_version) throws SkcapRuntimeException {
        // On Android without an explicit data path, fall back to the temp directory
        if (app_data_path == null) {
            // Off Android, a null path is passed to native code unchanged; if the property is
            // unset, "." is used.
            if (Platform.isAndroid()) {
                app_data_path = System.getProperty("java.io.tmpdir", ".");
            }
        }
		// weakup is narrowed to one byte: 1 for true, 0 for false.
		checkError(SkcapLibrary.INSTANCE.ap_init(
				host,
				backup_port,
				aups_min_interval_seconds,
				aups_connect_timeout,
				aups_read_timeout,
				app_data_path, 
				(byte)(weakup ? 1:0),
				appid,
				app_version,
				library_version));
	}

	public static void  init(
			int aups_min_interval_seconds,
			int aups_connect_timeout,
			int aups_read_timeout,
			String app_data_path,
			boolean weakup,
			String appid,
			String app_version,
			String library_version) throws SkcapRuntimeException {
		// This overload passes a null host and backup port 0.
		init(null, 0, aups_min_interval_seconds, aups_connect_timeout, aups_read_timeout, app_data_path, weakup, appid, app_version, library_version);
	}

	public static void defineDeviceInfo(String def) throws SkcapRuntimeException {
		checkError(SkcapLibrary.INSTANCE.ap_define_device_info(def));
	}

	public static void aups() throws SkcapRuntimeException {
		checkError(SkcapLibrary.INSTANCE.ap_aups());
	}

	/**
	 * Only a native result of exactly 0 counts as valid. Any other value, positive or negative,
	 * gives false and never throws.
	 */
	public static boolean isValidLicence() {
		return SkcapLibrary.INSTANCE.ap_valid_licence() == 0;
	}

	public static String skcodeCall(String name, String json, int buffersize) throws SkcapRuntimeException {
		byte[] buffer = new byte[buffersize];
		ByteBuffer buf = ByteBuffer.wrap(buffer);
		// The native side writes into buf and returns the number of bytes written, or a negative
		// error.
		int datalen = SkcapLibrary.INSTANCE.ap_skcode(buf, buffersize, name, json);
		// This check must come before the string is built, because a negative length would make
		// new String throw instead.
		checkError(datalen);

		// Decoded with the platform default charset.
		return new String(buffer, 0, datalen);
	}

	public static String skcodeCall(String name, String json) throws SkcapRuntimeException {
		// The default buffer is 4<<10 = 4096 bytes.
		return skcodeCall(name, json, 4<<10);
	}

	public static void setDeviceId(String deviceId) throws SkcapRuntimeException {
		checkError(SkcapLibrary.INSTANCE.ap_set_deviceid(deviceId));
	}

	public static void setPhysicalAddress(String ifname, String addr) throws SkcapRuntimeException {
		checkError(SkcapLibrary.INSTANCE.ap_set_physical_address(ifname, addr));
	}

	public static void globalFlags(int flags) {
		SkcapLibrary.INSTANCE.ap_global_flags(flags);
	}

	public static void specialIfname(String ifname) {
		SkcapLibrary.INSTANCE.ap_special_ifname(ifname);
	}

	public static long lasthitMillsOf(String module) {
		return SkcapLibrary.INSTANCE.ap_lasthit_mills_of(module);
	}

	public static String valueOfLicense(String name) {
		return SkcapLibrary.INSTANCE.ap_value_of_license(name);
	}

}
