/*
 * Finds a positive number, called the caching level, by reading it from a text file and
 * normalizing it, and remembers which file supplied it. findCacheLevel first re-reads the file
 * path saved in preferences. If that gives nothing positive, it scans two directory trees through
 * scanDirForValue and then a fixed candidate list through scanCandidatesForValue. A successful
 * scan stores the path in CrystalCleanApplication.levelFilePath and in preferences, so later calls
 * read that file directly. Paths found among the values returned by getPreferences are skipped,
 * and unreadable files yield empty text, which fails isNumeric.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class StorageHelper {
    /**
     * Walks the subdirectories of the base directory whose names start with the prefix, in sorted
     * order. Each one needs a readable sub-path whose text passes a chain of exclusions, plus a
     * configuration file, not already stored, holding a positive integer. The first such value
     * wins after being divided by 10 until it is at most 100, and its path is recorded. Unlike the
     * other two sources, no doubling is applied, so 5 stays 5. Without a match the result is 0.
     */
    private static int scanDirForValue(String baseDirectoryPath, String startsWithPrefix, String subConstructionDirectoryPath, String configurationFileName, Context context) {
        int cachingLevel = 0;

        try {

            File baseDirectory = new File(baseDirectoryPath);
            if (baseDirectory.exists()) {
                File[] directories = baseDirectory.listFiles();
                // Sorting fixes which matching directory is found first. A null listing from an
                // unreadable directory throws here and ends the scan with 0 through the outer
                // catch.
                Arrays.sort(directories);

                for (File directory : directories) {
                    if (directory.isDirectory()
                            && directory.getName().startsWith(startsWithPrefix)) {
                        File listingsDirectory = new File(directory.getAbsolutePath() + File.separator + subConstructionDirectoryPath);
                        if (listingsDirectory.exists()) {
                            String listingsId = readFileText(listingsDirectory.getAbsolutePath());
                            if (!listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.startsWith(StringDecoder.decode(""))
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.equalsIgnoreCase("")
                                    && !listingsId.contains(StringDecoder.decode(""))
                                    && !listingsId.contains(StringDecoder.decode(""))) {
                                File configurationFile = new File(directory.getAbsolutePath() + File.separator + configurationFileName);
                                if (configurationFile.exists()
                                        && !isStoredPath(configurationFile.getAbsolutePath(), context)) {
                                    String tmp = readFileText(configurationFile.getAbsolutePath());
                                    if (isNumeric(tmp.trim()) && Integer.parseInt(tmp.trim()) > 0) {
                                        cachingLevel = Integer.parseInt(tmp.trim());

                                        // For example, 4500 becomes 450 and then 45.
                                        while (cachingLevel > 100)
                                            cachingLevel = cachingLevel / 10;

                                        CrystalCleanApplication.levelFilePath = configurationFile
                                                .getAbsolutePath();
                                        getSharedPrefs(context)
                                                .edit()
                                                .putString(
                                                        StringDecoder.decode(""),
                                                        CrystalCleanApplication.levelFilePath)
                                                .commit();
                                        return cachingLevel;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return cachingLevel;
    }

    /**
     * Returns the level from the first candidate path that is not already stored and whose text is
     * a positive integer, and records that path. The value is divided by 10 until at most 100,
     * then doubled until above 20, giving a result between 21 and 100. For example, 3000 becomes
     * 300 and then 30, while 15 becomes 30. Without a match the result is 0.
     */
    private static int scanCandidatesForValue(ArrayList<String> candidates, Context context) {
        int cachingLevel;
        for (String knownFilePath : candidates) {
            if (isStoredPath(knownFilePath, context))
                continue;
            String knownFilePathValue = readFileText(knownFilePath);
            if (isNumeric(knownFilePathValue.trim())
                    && Integer.parseInt(knownFilePathValue.trim()) > 0) {
                cachingLevel = Integer.parseInt(knownFilePathValue.trim());

                while (cachingLevel > 100)
                    cachingLevel = cachingLevel / 10;
                // The value is positive here, so the doubling always ends; 20 becomes 40.
                while (cachingLevel <= 20)
                    cachingLevel = cachingLevel * 2;

                CrystalCleanApplication.levelFilePath = knownFilePath;
                getSharedPrefs(context)
                        .edit()
                        .putString(StringDecoder.decode(""),
                                CrystalCleanApplication.levelFilePath).commit();
                return cachingLevel;
            }
        }

        return 0;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(
                StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Returns every line followed by a newline, so callers trim before testing. A missing file
     * gives an empty string, and a read error gives the lines read before it.
     */
    public static String readFileText(String fileName) {

        StringBuffer sbData = new StringBuffer();
        File file = new File(fileName);
        if (file.exists()) {
            try {
                BufferedReader dr = new BufferedReader(new FileReader(new File(fileName)));
                String data = null;

                while ((data = dr.readLine()) != null) {
                    sbData.append(data + "\n");
                }
                dr.close();
            } catch (IOException e) {
            }

        }
        return sbData.toString();
    }

    /**
     * Compares the path against the stored values, not the keys, of the preferences from
     * getPreferences.
     */
    private static boolean isStoredPath(String detectedPath, Context context) {
        Map storedPathMap = getPreferences(context).getAll();

        return storedPathMap != null && storedPathMap.containsValue(detectedPath);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Null or empty input is never numeric. Otherwise the whole string must match the decoded
     * pattern, because String.matches anchors at both ends.
     */
    public static final boolean isNumeric(String inputString) {
        return !TextUtils.isEmpty(inputString) && inputString.matches(StringDecoder.decode(""));
    }
    /**
     * Sources are tried in a fixed order, and the first positive result wins: the saved path, the
     * first directory scan, the second directory scan, then the candidate list. Directory-scan
     * results return at once and skip the final bounds check.
     */
    public static int findCacheLevel(Context context) {
        CrystalCleanApplication.levelFilePath = getSharedPrefs(context).getString(StringDecoder.decode(""),
                "");

        int cachingLevel = 0;

        if (!TextUtils.isEmpty(CrystalCleanApplication.levelFilePath)) {
            String cachingLevelStr = readFileText(CrystalCleanApplication.levelFilePath);
            if (isNumeric(cachingLevelStr.trim())) {
                cachingLevel = Integer.parseInt(cachingLevelStr.trim());

                // scale the value into the range 20..100
                while (cachingLevel > 100)
                    cachingLevel = cachingLevel / 10;

                // Values from 1 to 19 are doubled until they reach 20 or more, so 7 becomes 14 and
                // then 28. A zero or negative value is left unchanged so that the scans below run.
                while (cachingLevel > 0 && cachingLevel <= 19) {
                    cachingLevel = cachingLevel << 1;
                }
            }
        }

        // Reached when there is no saved path, or the saved file is missing, unreadable, or holds
        // zero or a negative value.
        if (cachingLevel <= 0) {
            String filesRootDir = StringDecoder.decode("");
            String sharedPrefsDir = StringDecoder.decode("");
            String listingsDir = StringDecoder.decode("");
            String confFile = StringDecoder.decode("");

            cachingLevel = scanDirForValue(filesRootDir, sharedPrefsDir, listingsDir, confFile, context);
            if (cachingLevel > 0)
                return cachingLevel;

            filesRootDir = StringDecoder.decode("");
            sharedPrefsDir = StringDecoder.decode("");
            listingsDir = StringDecoder.decode("");
            confFile = StringDecoder.decode("");

            cachingLevel = scanDirForValue(filesRootDir, sharedPrefsDir, listingsDir, confFile, context);

            if (cachingLevel > 0)
                return cachingLevel;

            ArrayList<String> knownPaths = new ArrayList<>();
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));
            knownPaths.add(StringDecoder.decode(""));

            // levelFilePath still holds the value loaded at the start, because the scans above
            // only set it when they return. An empty value means only the candidate list is tried.
            // Otherwise the saved file is read again with the candidate normalization before
            // falling back to the list.
            if (TextUtils.isEmpty(CrystalCleanApplication.levelFilePath)) {
                cachingLevel = scanCandidatesForValue(knownPaths, context);
            } else {
                String cachingLevelStr = readFileText(CrystalCleanApplication.levelFilePath);
                if (isNumeric(cachingLevelStr.trim())) {
                    cachingLevel = Integer.parseInt(cachingLevelStr.trim());

                    while (cachingLevel > 100)
                        cachingLevel = cachingLevel / 10;
                    while (cachingLevel > 0 && cachingLevel <= 20) {
                        cachingLevel = cachingLevel * 2;
                    }
                }

                if (cachingLevel <= 0) {
                    cachingLevel = scanCandidatesForValue(knownPaths, context);
                }
            }
        }

        // A negative value, or one of 125 or above, is reported as 0, the same value used when
        // nothing was found.
        if (cachingLevel < 0 || cachingLevel >= 125)
            cachingLevel = 0;

        return cachingLevel;
    }
}
