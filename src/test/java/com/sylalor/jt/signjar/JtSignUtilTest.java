/*
 * Robolectric tests for JtSignUtil.getSnCode. One test fixes the device serial and passes a fresh
 * RSA private key as Base64. It then checks that decrypting the result with the matching public
 * key gives back that serial. The other test checks that Base64 bytes which are not a key make the
 * call throw.
 */
package com.sylalor.jt.signjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class JtSignUtilTest {

    @Test
    public void snCodeIsTheSerialEncryptedWithThePrivateKey() throws Exception {
        ShadowBuild.setSerial("SN20260001");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded on an RSA private key yields PKCS#8 bytes, and NO_WRAP keeps the Base64 on
        // one line.
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);

        String snCode = JtSignUtil.getSnCode(RuntimeEnvironment.getApplication(), privateKey);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
        // Decryption with the public key succeeds only if snCode was made with the paired private
        // key under PKCS#1 padding.
        byte[] serial = cipher.doFinal(Base64.decode(snCode, Base64.DEFAULT));
        assertEquals("SN20260001", new String(serial, StandardCharsets.UTF_8));
    }

    @Test
    public void aKeyThatIsNotPkcs8Throws() {
        String notPkcs8 = Base64.encodeToString("not a key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Any exception type passes, so this pins only that bad key bytes fail rather than return
        // a code.
        assertThrows(Exception.class, () -> JtSignUtil.getSnCode(RuntimeEnvironment.getApplication(), notPkcs8));
    }
}
