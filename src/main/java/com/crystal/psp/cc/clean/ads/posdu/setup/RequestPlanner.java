package com.crystal.psp.cc.clean.ads.posdu.setup;

import com.crystal.psp.cc.clean.ads.relodsp.db.AdRecord;

import java.util.ArrayList;

public class RequestPlanner {
    public static ArrayList<AdRecord> buildRequests(int adType) {
        ArrayList<AdRecord> audit = new ArrayList<>();
        switch (adType) {
            case 1:
                addStandardRecords(audit, adType);
                break;

            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                addBasicRecords(audit, adType);
                break;
            case 13:
            case 11:
            case 10:
            case 12:
            case 23:
                addInterstitialRecords(audit, adType);
                break;
            case 7:
                audit.add(new AdRecord(adType, 0, 3));
                break;

            case 25:
            case 26:
            case 45:
            case 47:
            case 2003:
            case 27:
            case 41:
            case 43:
                audit.add(new AdRecord(adType, 11, 4));
                break;
            case 20:
            case 21:
            case 22:
            case 24:
            case 44:
            case 46:
            case 40:
            case 42:
                addStep(audit, new AdRecord(adType, 11, 1));
                addStep(audit, new AdRecord(adType, 14, 3));

                break;

            case 32:
            case 28:
            case 29:
            case 30:
            case 31:
                audit.add(new AdRecord(adType, 2, 3));
                audit.add(new AdRecord(adType, 11, 2));
                audit.add(new AdRecord(adType, 14, 3));
                break;

            case 2001:
            case 2004:
                audit.add(new AdRecord(adType, 11, 1));
                break;

            default:

                break;
        }
        return audit;
    }

    private static void addInterstitialRecords(ArrayList<AdRecord> audit, int adType) {
        addStep(audit, new AdRecord(adType, 2, 4));
        addStep(audit, new AdRecord(adType, 11, 4));
        addStep(audit, new AdRecord(adType, 3, 4));
        addStep(audit, new AdRecord(adType, 14, 4));
    }

    private static void addBasicRecords(ArrayList<AdRecord> audit, int adType) {
        addStep(audit, new AdRecord(adType, 11, 1));
        addStep(audit, new AdRecord(adType, 3, 3));
        addStep(audit, new AdRecord(adType, 14, 3));
        addStep(audit, new AdRecord(adType, 2, 3));
    }

    private static void addStep(ArrayList<AdRecord> audit, AdRecord adRecord) {
        if (audit != null) {
            audit.add(adRecord);
        }
    }

    private static void addStandardRecords(ArrayList<AdRecord> audit, int adType) {
        addStep(audit, new AdRecord(adType, 11, 1));
        addStep(audit, new AdRecord(adType, 3, 3));
        addStep(audit, new AdRecord(adType, 14, 3));
        addStep(audit, new AdRecord(adType, 2, 3));
    }
}
