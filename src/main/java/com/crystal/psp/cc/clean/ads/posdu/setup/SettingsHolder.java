/*
 * Forty-two public static mutable String fields, slotA to slotZ (26) and slotAA to slotAP (16),
 * that any class can read or overwrite directly. Each starts non-null.
 */
package com.crystal.psp.cc.clean.ads.posdu.setup;

/**
 * 以静态字段保存的字符串设置项，A–Z 与 AA–AP。
 */
public class SettingsHolder {

    /**
     * The fields are neither volatile nor guarded, so a value written on one thread is only
     * guaranteed visible to another thread through some other synchronization.
     */
    public static String slotA = "";
    public static String slotB = "";
    public static String slotC = "";
    public static String slotD = "";
    public static String slotE = "";
    public static String slotF = "";
    public static String slotG = "";
    public static String slotH = "";
    public static String slotI = "";
    public static String slotJ = "";
    public static String slotK = "";
    public static String slotL = "";
    public static String slotM = "";
    public static String slotN = "";
    public static String slotO = "";
    public static String slotP = "";
    public static String slotQ = "";
    public static String slotR = "";
    public static String slotS = "";
    public static String slotT = "";
    public static String slotU = "";
    public static String slotV = "";
    public static String slotW = "";
    public static String slotX = "";
    public static String slotY = "";
    public static String slotZ = "";

    /**
     * These 16 fields continue the naming pattern after slotZ and have the same sharing rules as
     * the first 26.
     */
    public static String slotAA = "";
    public static String slotAB = "";
    public static String slotAC = "";
    public static String slotAD = "";
    public static String slotAE = "";
    public static String slotAF = "";
    public static String slotAG = "";
    public static String slotAH = "";
    public static String slotAI = "";
    public static String slotAJ = "";
    public static String slotAK = "";
    public static String slotAL = "";
    public static String slotAM = "";
    public static String slotAN = "";
    public static String slotAO = "";
    public static String slotAP = "";

}
