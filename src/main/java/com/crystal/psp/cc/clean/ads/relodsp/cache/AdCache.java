/*
 * Holds loaded ad slots in one list per unit and keeps each list small. add files a slot under its
 * key and then trims. getEntries and hasPending also trim before they read, so expired slots are
 * dropped on every access. Trimming first removes expired slots. Then, for any unit holding more
 * than three, it sorts the list and deletes shown slots until three remain.
 */
package com.crystal.psp.cc.clean.ads.relodsp.cache;

import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdSlot;
import com.crystal.psp.cc.clean.ads.relodsp.factory.base.AdUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class AdCache {
    private static final String TAG = AdCache.class.getSimpleName();

    HashMap<AdUnit, ArrayList<AdSlot>> entries = new HashMap<>();

    /**
     * Returns the cached list itself, not a copy, or null for a unit that was never added.
     */
    ArrayList<AdSlot> getEntries(AdUnit unit) {
        trim();
        return entries.get(unit);
    }

    public void trim() {
        int removed = 0;

        Collection<ArrayList<AdSlot>> cachedEntries = entries.values();
        for (ArrayList<AdSlot> slots : cachedEntries) {
            if (slots == null) continue;
            ArrayList<AdSlot> toTrim = new ArrayList<>();
            for (int i = 0; i < slots.size(); i++) {
                AdSlot slot = slots.get(i);
                if (slot.isExpired()) toTrim.add(slot);
            }
            slots.removeAll(toTrim);

            // Keep at most three slots per unit, dropping those already shown first
            for (int i = 0; i < slots.size(); i++) {
                if ((slots.size() > 3)) {
                    Collections.sort(slots, AdSlot.SHOWN_TIME_COMPARATOR);
                    int k = 0;

                    // Walks from the front of the sorted list. Slots whose getShownAt() is 0 are
                    // skipped, and the rest are removed in place, so k stays put after a removal.
                    // If only unshown slots lie past k, the break leaves more than three. Example:
                    // five slots sorted with shownAt values [0,0,t,t,t] lose index 2 twice and end
                    // with three.
                    while (slots.size() > 3) {
                        if (k >= slots.size()) break;
                        if (slots.get(k).getShownAt() == 0) k++;
                        else {
                            if (k < slots.size()) {
                                slots.remove(k);
                                removed++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the list through the slot's key; it does nothing if that unit has no list.
     */
    public void remove(AdSlot slot) {
        AdUnit key = slot.getKey();
        ArrayList<AdSlot> slots = entries.get(key);

        if (slots != null) {
            slots.remove(slot);
        }
    }

    /**
     * Returns true at the first unshown slot under any of the given units; a unit with no list
     * counts as having none.
     */
    boolean hasPending(ArrayList<AdUnit> list) {
        for (AdUnit unit : list) {
            ArrayList<AdSlot> entries = getEntries(unit);
            if (entries == null) continue;
            for (AdSlot slot : entries) {
                if (unit.equals(slot.getKey()) && slot.hasNotBeenShown()) return true;
            }
        }
        return false;
    }

    public void add(AdSlot slot) {
        AdUnit key = slot.getKey();
        ArrayList<AdSlot> slots = entries.get(key);

        if (slots == null) {
            slots = new ArrayList<>();
            entries.put(key, slots);
        }

        slots.add(slot);
        // Trims every unit's list, not only the one just added to.
        trim();
    }
}
