/*
 * Builds the list of AdRecord entries for one placement id, appending them in a fixed order for
 * each group of ids. Every record carries the placement id, a network code and a third number.
 * Networks 2, 3, 11 and 14 match codes that ValueResolver.resolveValue switches on. Placement 7
 * instead uses network 0, which resolves to null there. Ids with no case return an empty list,
 * never null.
 */
package com.crystal.psp.cc.clean.ads.posdu.setup;

import com.crystal.psp.cc.clean.ads.relodsp.db.AdRecord;

import java.util.ArrayList;

public class RequestPlanner {
    public static ArrayList<AdRecord> buildRequests(int placementId) {
        ArrayList<AdRecord> records = new ArrayList<>();
        switch (placementId) {
            case 1:
                addStandardRecords(records, placementId);
                break;

            // Placements 3, 4, 6, 8 and 9 get the same four records as placement 1: network/value
            // pairs (11,1), (3,3), (14,3) and (2,3).
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                addBasicRecords(records, placementId);
                break;
            case 13:
            case 11:
            case 10:
            case 12:
            case 23:
                // Ids 10, 11, 12, 13 and 23 get networks 2, 11, 3 and 14 in that order, each with
                // third value 4.
                addInterstitialRecords(records, placementId);
                break;
            case 7:
                records.add(new AdRecord(placementId, 0, 3));
                break;

            case 25:
            case 26:
            case 45:
            case 47:
            case 2003:
            case 27:
            case 41:
            case 43:
                records.add(new AdRecord(placementId, 11, 4));
                break;
            case 20:
            case 21:
            case 22:
            case 24:
            case 44:
            case 46:
            case 40:
            case 42:
                addRecord(records, new AdRecord(placementId, 11, 1));
                addRecord(records, new AdRecord(placementId, 14, 3));

                break;

            // These ids are the same set that CodeRange.containsCode accepts. For id 28 the list
            // is (28,2,3), (28,11,2), (28,14,3).
            case 32:
            case 28:
            case 29:
            case 30:
            case 31:
                records.add(new AdRecord(placementId, 2, 3));
                records.add(new AdRecord(placementId, 11, 2));
                records.add(new AdRecord(placementId, 14, 3));
                break;

            case 2001:
            case 2004:
                records.add(new AdRecord(placementId, 11, 1));
                break;

            default:

                break;
        }
        return records;
    }

    private static void addInterstitialRecords(ArrayList<AdRecord> records, int placementId) {
        addRecord(records, new AdRecord(placementId, 2, 4));
        addRecord(records, new AdRecord(placementId, 11, 4));
        addRecord(records, new AdRecord(placementId, 3, 4));
        addRecord(records, new AdRecord(placementId, 14, 4));
    }

    private static void addBasicRecords(ArrayList<AdRecord> records, int placementId) {
        addRecord(records, new AdRecord(placementId, 11, 1));
        addRecord(records, new AdRecord(placementId, 3, 3));
        addRecord(records, new AdRecord(placementId, 14, 3));
        addRecord(records, new AdRecord(placementId, 2, 3));
    }

    private static void addRecord(ArrayList<AdRecord> records, AdRecord adRecord) {
        // buildRequests always passes a new list, so this null check never skips a record on that
        // path.
        if (records != null) {
            records.add(adRecord);
        }
    }

    private static void addStandardRecords(ArrayList<AdRecord> records, int placementId) {
        addRecord(records, new AdRecord(placementId, 11, 1));
        addRecord(records, new AdRecord(placementId, 3, 3));
        addRecord(records, new AdRecord(placementId, 14, 3));
        addRecord(records, new AdRecord(placementId, 2, 3));
    }
}
