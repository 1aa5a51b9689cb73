/*
 * Turns an AdRecord into a string in two steps. It first switches on the record's network code to
 * pick one of seven helpers, then switches on placementId inside that helper. A result is either
 * an AdConstants field, a literal, or null when the network or the placement is not listed, so
 * callers must handle null.
 */
package com.crystal.psp.cc.clean.ads.posdu.setup;

import com.crystal.psp.cc.clean.ads.relodsp.db.AdRecord;

/**
 * ValueResolver
 * <p>
 * 根据 AdRecord 的 network 与 placementId 解析出对应的字符串。
 *
 */
public class ValueResolver {

    /**
     * 根据 AdRecord 解析出对应的 Key。
     * （例如：placementId=1、network=2 -> 返回 keyF）
     *
     * @param record AdRecord 对象
     * @return 成功解析到 Key 时返回对应的键值字符串，否则返回 null
     */
    public static String resolveValue(AdRecord record) {
        // Dereferences record at once, so a null record throws NullPointerException. For example,
        // network 2 with placementId 28 goes to resolveName and returns keyF, and network 11 with
        // the same id returns keyQ.
        switch (record.network) {
            case 14:
                return resolveEmpty(record);
            case 3:
                return resolveLabel(record);
            case 2:
                return resolveName(record);
            case 8:
                return resolveTag(record);
            case 11:
                return resolveCategory(record);
            case 9:
                return resolveSource(record);
            case 13:
                return resolveUnused(record);
            default:
                return null;
        }
    }

    // ----------------------- 各分支解析方法 -----------------------

    /**
     * network 为 11 时
     */
    private static String resolveCategory(AdRecord r) {
        // Each listed placement maps to exactly one of keyQ to keyY. For example, placement 24
        // gives keyS, placement 25 gives keyX, and an unlisted id such as 5 gives null.
        switch (r.placementId) {
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return AdConstants.keyQ;

            case 3:
            case 24:
            case 2001:
            case 2002:
            case 2004:
                return AdConstants.keyS;

            case 4:
                return AdConstants.keyR;

            case 7:
            case 20:
            case 21:
            case 22:
            case 40:
            case 42:
            case 44:
            case 46:
                return AdConstants.keyW;

            case 6:
                return AdConstants.keyT;

            case 8:
                return AdConstants.keyU;

            case 9:
                return AdConstants.keyV;
            case 11:
            case 13:
                return AdConstants.keyY;
            case 10:
            case 12:
            case 23:
            case 25:
            case 26:
            case 27:
            case 41:
            case 43:
            case 45:
            case 47:
            case 2003:
                return AdConstants.keyX;
            default:
                return null;
        }
    }

    /**
     * network 为 13 时，总是返回 null
     */
    private static String resolveUnused(AdRecord r) {
        // The switch has only a default branch, so every placement yields null for network 13.
        switch (r.placementId) {
            default:
                return null;
        }
    }

    /**
     * network 为 14 时
     */
    private static String resolveEmpty(AdRecord r) {
        // All listed placements return a literal, and any other id, such as 2, returns null. This
        // makes the non-null check the useful signal for network 14.
        switch (r.placementId) {
            case 7:
            case 2001:
            case 20:
            case 21:
            case 22:
            case 40:
            case 42:
            case 44:
            case 46:
                return "";
            case 3:
            case 24:
            case 2002:
            case 2004:
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return "";
            case 11:
            case 13:
            case 10:
            case 12:
            case 23:
            case 25:
            case 26:
            case 27:
            case 41:
            case 43:
            case 45:
            case 47:
            case 2003:
                return "";
            case 4:
                return "";
            case 8:
                return "";
            case 9:
                return "";

            case 6:
                return "";

            default:
                return null;
        }
    }

    /**
     * network 为 3 时
     */
    private static String resolveLabel(AdRecord r) {
        // Only placements 1, 3, 4, 6 to 13, 20 to 32 and 2001 to 2004 return a literal, with 5, 14
        // to 19 and 33 and above giving null. Placements 40 to 47 give null as well, and
        // RequestPlanner never emits network 3 for them.
        switch (r.placementId) {
            case 1:
                return "";
            case 3:
                return "";
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return "";
            case 7:
                return "";

            case 8:
                return "";

            case 11:
                return "";
            case 9:
                return "";

            case 13:
                return "";
            case 6:
                return "";
            case 4:
                return "";
            case 20:
            case 21:
            case 22:
                return "";
            case 24:
            case 2001:
            case 2002:
            case 2004:
                return "";
            case 10:
            case 12:
                return "";
            case 23:
            case 25:
            case 26:
            case 27:
            case 2003:
                return "";

            default:
                return null;
        }
    }

    /**
     * network 为 9 时
     */
    private static String resolveSource(AdRecord r) {
        // Placement 3 is the only one here that returns an AdConstants field, keyP. The other
        // listed placements, 1, 4 and 6 to 13, return literals, and anything else returns null.
        switch (r.placementId) {
            case 1:
                return "";

            case 3:
                return AdConstants.keyP;

            case 4:
                return "";

            case 6:
                return "";

            case 8:
                return "";

            case 7:
                return "";
            case 9:
                return "";
            case 12:
                return "";

            case 10:
                return "";
            case 11:
                return "";
            case 13:
                return "";
            default:
                return null;
        }
    }

    /**
     * network 为 2 时
     */
    private static String resolveName(AdRecord r) {
        // Some results are aliases, so they return the same string as another placement. Placement
        // 8 gives keyJ, which equals keyG, the value for placement 3. Placement 13 gives keyN,
        // which equals keyL, the value for 10, 23 to 27 and 2003. Placement 7 returns a literal
        // instead of a constant.
        switch (r.placementId) {
            case 1:
                return AdConstants.keyF;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return AdConstants.keyF;

            case 2001:
            case 3:
            case 20:
            case 21:
            case 22:
            case 24:
            case 2002:
            case 2004:
                return AdConstants.keyG;

            case 4:
                return AdConstants.keyH;

            case 6:
                return AdConstants.keyI;

            case 7:
                return "";

            case 8:
                return AdConstants.keyJ;

            case 9:
                return AdConstants.keyK;

            case 11:
                return AdConstants.keyM;

            case 13:
                return AdConstants.keyN;

            case 10:
            case 2003:
                return AdConstants.keyL;

            case 12:
                return AdConstants.keyO;
            case 23:
            case 25:
            case 26:
            case 27:
                return AdConstants.keyL;

            default:
                return null;
        }
    }

    /**
     * network 为 8 时
     */
    private static String resolveTag(AdRecord r) {
        // Covers placements 1, 3, 4 and 6 to 13 only, the same set as resolveSource, and returns
        // null for every other id.
        switch (r.placementId) {
            case 1:
                return "";

            case 4:
                return "";

            case 3:
                return "";

            case 6:
                return "";

            case 8:
                return "";

            case 7:
                return "";
            case 9:
                return "";
            case 10:
                return "";
            case 13:
            case 11:
                return "";
            case 12:
                return "";

            default:
                return null;
        }
    }
}
