/*
 * Provides two stateless static helpers. encrypt turns a string into Base64 RSA ciphertext under
 * the embedded public key. md5Hander turns a timestamp into a hex MD5 digest combined with
 * SIGN_KEY.
 */
package com.jaldero.m2.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密密码，MD5签名请求
 */
public class RSAEncrypt {

    // 服务端公钥（X.509，Base64）
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCn3co0sr+NpDp0vslg/3sZuS8x3cZe+G2JkWfp5jMFF//+pJSdVdCTRoupH7dDDgQRfqN60Ic/jSqrvE6/einaDgyifelieJuQ/Y/9kr8SMl7Vta21gNBM947nx9XLOSNSgsAuphLF7oOvx39vP0lFq/t+//wuzc2tZWlZVMoSQwIDAQAB";

    private static final String SIGN_KEY = "m2-sign";

    // RSA/ECB/PKCS1Padding 加密，Base64输出；失败时返回空串
    public static String encrypt(String str) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Input longer than the key's PKCS#1 size limit makes doFinal throw, which falls into
            // the catch and yields an empty string. NO_WRAP keeps the output on one line.
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 签名：md5(时间戳 + SIGN_KEY)，小写十六进制
    public static String md5Hander(long time) {
        try {
            // The long is appended as decimal text, so time 42 hashes the bytes of "42" followed
            // by SIGN_KEY.
            byte[] b = MessageDigest.getInstance("MD5").digest((time + SIGN_KEY).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                // Masking with 0xff turns negative bytes positive and %02x pads each to two
                // digits. Byte -1 becomes "ff", and the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Unlike encrypt, a failure here is rethrown unchecked instead of returning an empty
            // string.
            throw new RuntimeException(e);
        }
    }
}
