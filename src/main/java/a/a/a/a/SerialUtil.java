package a.a.a.a;

import android.content.Context;

import com.selvatro.skcap.util.UniqueCodeUtil;

public class SerialUtil {

    /**
     * The device's serial-number text, which RsaUtil encrypts into the SN token.
     */
    public static String getSerial(Context context) {
        // The context is not read; a serial the device withholds comes back as an empty string.
        return UniqueCodeUtil.getSerial();
    }
}
