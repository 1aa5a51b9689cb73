/*
 * Decrypts server data. The MD5 digest of the key is always 16 bytes, which makes an AES-128 key.
 */
package com.crystal.psp.cc.clean.ads.relodsp.netsync;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务器下发数据的解密：AES（ECB/PKCS5Padding），密钥为 key 的 MD5，数据为 Base64 文本。
 */
public class Crypto {

    public static String decrypt(String key, String data) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
