/*
 * Holds string constants that are computed once, when the class is first loaded. Some come from
 * StringDecoder.decode and the rest from the private Base64 helper. It also holds a shared
 * application Context that other code assigns. ValueResolver returns several of these fields for
 * particular network and placement pairs. A decode that throws during loading surfaces as a class
 * initialization error, which leaves every constant here unusable.
 */
package com.crystal.psp.cc.clean.ads.posdu.setup;

import android.content.Context;
import android.util.Base64;

import com.crystal.psp.cc.clean.app.StringDecoder;

/**
 * 广告相关常量配置类。
 *
 * <p>部分字符串通过 StringDecoder.decode() 解码，其余通过 Base64 解码。
 */
public class AdConstants {

    /**
     * 全局 ApplicationContext 引用，由 AdsBootstrap 初始化时写入。
     */
    public static Context appContext = null;

    // =======================
    // 通过 StringDecoder 解码的常量
    // =======================

    public static final String keyPrefix = StringDecoder.decode("");

    public static final String keyC = StringDecoder.decode("");
    public static final String keyD = StringDecoder.decode("");
    public static final String keyE = StringDecoder.decode("");

    // =======================
    // 以下字符串经过 Base64 编码处理
    // =======================

    public static final String keyF = decode("");
    public static final String keyG = decode("");
    public static final String keyH = decode("");
    public static final String keyI = decode("");

    /** 复用 keyG 的值 */
    public static final String keyJ = keyG;

    /**
     * keyK is the same instance as keyH. Aliases like this must be declared after their source
     * field, because static fields initialize in textual order and an earlier alias would read
     * null.
     */
    public static final String keyK = keyH;

    public static final String keyL = decode("");
    public static final String keyM = decode("");

    /** 复用 keyL */
    public static final String keyN = keyL;

    public static final String keyO = decode("");

    // =======================
    // 其他常量
    // =======================

    public static final String keyP = StringDecoder.decode("");

    /**
     * keyQ through keyY are the values ValueResolver.resolveCategory returns for network 11.
     */
    public static final String keyQ = decode("");
    public static final String keyR = decode("");
    public static final String keyS = decode("");
    public static final String keyT = decode("");
    public static final String keyU = decode("");
    public static final String keyV = decode("");
    public static final String keyW = decode("");
    public static final String keyX = decode("");
    public static final String keyY = decode("");

    /**
     * Base64 解码方法。
     *
     * @param encoded Base64 编码后的字符串
     * @return 解码后的原始字符串
     */
    private static String decode(String encoded) {
        // Converts the decoded bytes with the platform default charset, which is UTF-8 on Android.
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }
}
