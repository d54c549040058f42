package com.sylalor.jt.signjar;

import a.a.a.a.RsaUtil;

import android.content.Context;

public class JtSignUtil {

    /**
     * 获取加密值
     * @param context
     * @param privateStr Base64 编码的 PKCS8 私钥
     * @return Base64 编码的加密结果
     * @throws Exception
     */
    public static String getSnCode(Context context,String privateStr) throws Exception {
       // Any key-parsing or cipher failure reaches the caller as the thrown exception.
       return RsaUtil.encryptWithPrivateKey(context,privateStr);
    }
}
