/*
 * Forwards to AdUnitLoader.loadAdUnits, so it returns null when loading fails.
 */
package com.crystal.psp.cc.clean.ads.relodsp.util;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;
import com.crystal.psp.cc.clean.ads.relodsp.loader2.AdUnitLoader;

import java.util.ArrayList;

public class AdConfig {

    public static ArrayList<AdUnit> loadAdUnits(int slotId) {
        return AdUnitLoader.loadAdUnits(slotId);
    }
}
