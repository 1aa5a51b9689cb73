/*
 * Reports whether an id is 28, 29, 30, 31 or 32, using a static list that is filled on the first
 * call.
 */
package com.crystal.psp.cc.clean.ads.posdu.setup;

import java.util.ArrayList;

public class CodeRange {
    private static final ArrayList<Integer> codes = new ArrayList<>();

    public static boolean containsCode(int id) {
        if (codes.size() == 0) {
            codes.add(28);
            codes.add(29);
            codes.add(30);
            codes.add(31);
            codes.add(32);
        }
        return codes.contains(id);
    }
}
