package a.a.a.a;

import android.content.Context;

import com.selvatro.skcap.util.UniqueCodeUtil;

public class b {

    /**
     * The device's serial-number text, which RsaUtil encrypts into the SN token.
     */
    public static String b(Context context) {
        return UniqueCodeUtil.getSerial();
    }
}
