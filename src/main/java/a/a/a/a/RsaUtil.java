package a.a.a.a;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class RsaUtil {

    /**
     * Returns the Base64 text of SerialUtil.getSerial(context) encrypted under the given private
     * key. PKCS#1 padding limits the input to the key length minus 11 bytes; longer input makes
     * doFinal throw.
     */
    public static String encryptWithPrivateKey(Context context , String privateKeyStr) throws Exception {

        JSONObject postDataParams = new JSONObject();
        String secretCode = SerialUtil.getSerial(context);
        // PKCS8EncodedKeySpec 转换 byte 数组
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr.getBytes(), Base64.DEFAULT));
        // 按 RSA 算法生成私钥
        java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        // 用私钥进行 RSA 加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // getBytes() uses the platform default charset, so non-ASCII input depends on device
        // settings.
        byte[] encryptData = cipher.doFinal(secretCode.getBytes());
        // 加密后的字符串转换
        secretCode = Base64.encodeToString(encryptData, Base64.DEFAULT);

        return secretCode;
    }

}
