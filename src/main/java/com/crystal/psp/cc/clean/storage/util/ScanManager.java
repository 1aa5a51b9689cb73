/*
 * Copies a bundled asset into app-private storage when the copy or its marker file is missing or
 * empty, then parses the copy into four count-prefixed sections that fill in-memory collections.
 * The sections hold per-package cleaning rules (split by a flag into two maps), path entries
 * grouped by label, toggle entries keyed by their key, and a plain string list. getInstance hands
 * out one shared instance, and load runs under dataLock, which callers can also take through
 * getDataLock before reading the collections.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.junk.bean.ToggleItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScanManager {
    private static ScanManager instance;

    private static Object instanceLock;

    /**
     * Package name to a list of PackageRule whose flag field was 1.
     */
    private Map primaryRuleMap;
    /**
     * Label (fourth field of a path line) to every AppPathInfo sharing that label.
     */
    private Map appPathMap;

    /**
     * Package name to a list of PackageRule whose flag was anything other than 1.
     */
    private Map secondaryRuleMap;
    private Map cacheMap;
    private Map extraMap;

    private Map toggleMap;
    private List stringList;

    /**
     * Held for the whole of load; readers of the getters' collections can synchronize on it so
     * they never see a half-rebuilt state.
     */
    private Object dataLock;

    boolean initialized;

    static {
        ScanManager.instance = null;
        ScanManager.instanceLock = new Object();
    }

    /**
     * The first instance constructed, by any path, becomes the shared instance, so a direct
     * constructor call before getInstance fixes which object getInstance returns.
     */
    public ScanManager() {
        this.dataLock = new Object();
        this.initialized = false;
        if (ScanManager.instance == null) {
            ScanManager.instance = this;
        }
        this.primaryRuleMap = new ConcurrentHashMap();
        this.appPathMap = new ConcurrentHashMap();
        this.secondaryRuleMap = new ConcurrentHashMap();
        this.cacheMap = new ConcurrentHashMap();
        this.extraMap = new ConcurrentHashMap();
        this.toggleMap = new ConcurrentHashMap();
        this.stringList = new ArrayList();
    }

    public static ScanManager getInstance() {
        synchronized (ScanManager.instanceLock) {
            if (ScanManager.instance == null) {
                ScanManager.instance = new ScanManager();
            }
        }
        return ScanManager.instance;
    }

    /**
     * Expects at least four fields; field 0 is ignored, and duplicate labels append to the
     * existing list rather than replace it.
     */
    private void parseAppPathLine(final String[] array) {
        final AppPathInfo info = new AppPathInfo();
        info.packageName = array[1];
        info.path = array[2];
        info.label = array[3];
        if (this.appPathMap.keySet().contains(info.label)) {
            ((List) this.appPathMap.get(info.label)).add(info);
        } else {
            final ArrayList<AppPathInfo> list = new ArrayList<AppPathInfo>();
            list.add(info);
            this.appPathMap.put(info.label, list);
        }
    }

    /**
     * Fields are pid, package, app name, kind, path, flag and size. A non-numeric pid, flag or
     * size throws NumberFormatException, which load does not catch.
     */
    private void parseRuleLine(final String[] array) {
        final PackageRule rule = new PackageRule();
        rule.pid = Integer.parseInt(array[0]);
        rule.packageName = array[1];
        rule.appName = array[2];
        rule.cacheKind = array[3];
        // The raw path is passed through AppUtils.resolveVariantPath together with the package
        // name before it is stored.
        rule.relativePath = AppUtils.resolveVariantPath(array[4], rule.packageName);
        if (TextUtils.isEmpty(rule.cacheKind)) {
            rule.cacheKind = StringDecoder.decode("");
        }
        rule.specialFlag = Integer.parseInt(array[5]);
        rule.size = Integer.parseInt(array[6]);
        // Flag 1 routes the rule to primaryRuleMap and returns early; every other value falls
        // through to secondaryRuleMap.
        if (rule.specialFlag == 1) {
            if (this.primaryRuleMap.keySet().contains(rule.packageName)) {
                ((List) this.primaryRuleMap.get(rule.packageName)).add(rule);
            } else {
                final ArrayList<PackageRule> list = new ArrayList<PackageRule>();
                list.add(rule);
                this.primaryRuleMap.put(rule.packageName, list);
            }
            return;
        }
        if (this.secondaryRuleMap.keySet().contains(rule.packageName)) {
            ((List) this.secondaryRuleMap.get(rule.packageName)).add(rule);
        } else {
            final ArrayList<PackageRule> list2 = new ArrayList<PackageRule>();
            list2.add(rule);
            this.secondaryRuleMap.put(rule.packageName, list2);
        }
    }

    /**
     * Copies the bundled data file from assets if needed and parses it. The file
     * consists of sections, each starting with a header line that holds the number
     * of record lines following it.
     */
    public final void load(final Context context) {
        String[] array = null;
        synchronized (this.dataLock) {
            final File dataDir = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            if (!dataDir.exists()) {
                dataDir.mkdir();
            }
            final File dataFile = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            final File loadedMarker = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            final AssetManager assets = context.getAssets();
            // Any of these four conditions triggers a fresh copy from assets, overwriting the
            // existing data file.
            if (!dataFile.exists() || dataFile.length() <= 0L || !loadedMarker.exists() || loadedMarker.length() <= 0L) {
                try {
                    dataFile.createNewFile();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
                try (final FileOutputStream fileOutputStream = new FileOutputStream(dataFile);
                     final InputStream inputStream = assets.open(StringDecoder.decode(""))) {
                    this.copyStream(inputStream, fileOutputStream);
                } catch (FileNotFoundException ex4) {
                    ex4.printStackTrace();
                } catch (IOException ex5) {
                    ex5.printStackTrace();
                }
            }
            final String content = FileSizeHelper.getInstance().readFileText(dataFile.getPath());
            array = content.split("\n");
            // All collections are emptied before parsing, so each call rebuilds them from scratch
            // instead of merging.
            this.primaryRuleMap.clear();
            this.appPathMap.clear();
            this.secondaryRuleMap.clear();
            this.cacheMap.clear();
            this.extraMap.clear();
            this.toggleMap.clear();
            this.stringList.clear();
            final String[] split = array[0].split("");
            long ruleLineCount = 0L;
            // If the first line is not a recognised header, the count stays 0, index becomes 1 and
            // array[1] is read as the next section header.
            if (split[0].equals(StringDecoder.decode("")) && split[1].equals(StringDecoder.decode(""))) {
                try {
                    ruleLineCount = Long.parseLong(split[2]);
                } catch (Exception ex3) {
                    // Returning here skips creating the marker, so the next load copies the asset
                    // again.
                    return;
                }
            }
            // The header sits at array[0], so with a count of 3 the rule lines are array[1] to
            // array[3] and index is 4, the next header.
            final int index = (int) (ruleLineCount + 1L);
            for (int i = 1; i < index; ++i) {
                final String[] split2 = array[i].split("");
                // Rule lines without exactly seven fields are skipped silently but still use up
                // one of the counted slots.
                if (split2.length == 7) {
                    this.parseRuleLine(split2);
                }
            }
            final String[] split3 = array[index].split("");
            int index2 = index;
            if (split3[0].equals(StringDecoder.decode("")) && split3[1].equals(StringDecoder.decode(""))) {
                try {
                    // Continuing the example, a count of 2 at array[4] gives index2 = 4 + 1 + 2 =
                    // 7, so path lines are array[5] and array[6].
                    index2 = (int) (index + 1 + Long.parseLong(split3[2]));
                } catch (Exception ex6) {
                    return;
                }
            }
            for (int j = index + 1; j < index2; ++j) {
                final String[] split4 = array[j].split("");
                if (split4.length == 4) {
                    this.parseAppPathLine(split4);
                }
            }
            final String[] split5 = array[index2].split("");
            int index3 = index2;
            if (split5[0].equals(StringDecoder.decode("")) && split5[1].equals(StringDecoder.decode(""))) {
                try {
                    index3 = (int) (index2 + 1 + Long.parseLong(split5[2]));
                } catch (Exception ex7) {
                    return;
                }
            }
            for (int k = index2 + 1; k < index3; ++k) {
                final String[] split6 = array[k].split("");
                if (split6.length == 2) {
                    final ToggleItem toggleItem = new ToggleItem(split6[0], split6[1]);
                    // A repeated key replaces the earlier ToggleItem, so the last line for a key
                    // wins.
                    this.toggleMap.put(toggleItem.key, toggleItem);
                }
            }
            final String[] split7 = array[index3].split("");
            int index4 = index3;
            if (split7[0].equals(StringDecoder.decode("")) && split7[1].equals(StringDecoder.decode(""))) {
                try {
                    index4 = (int) (index3 + 1 + Long.parseLong(split7[2]));
                } catch (Exception ex8) {
                    return;
                }
            }
            for (int l = index3 + 1; l < index4; ++l) {
                // Only the first field of each line is kept; lines are taken without checking
                // their field count.
                this.stringList.add(array[l].split("")[0]);
            }
            try {
                // Reached only after all four sections parse, so the marker means the last load
                // got through every header.
                loadedMarker.createNewFile();
            } catch (IOException ex9) {
                ex9.printStackTrace();
            }
        }
    }

    /**
     * Copies in chunks of up to 1000 bytes until read returns -1 at end of stream; neither stream
     * is closed here.
     */
    protected final void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] array = new byte[1000];
        for (int read = inputStream.read(array); read > 0; read = inputStream.read(array)) {
            outputStream.write(array, 0, read);
        }
    }

    /**
     * Returns the live list rather than a copy; it is a plain ArrayList, so concurrent reads
     * alongside load need dataLock.
     */
    public final List getStringList() {
        return this.stringList;
    }

    /**
     * Returns the live map, whose contents change whenever load runs again.
     */
    public final Map getPrimaryRuleMap() {
        return this.primaryRuleMap;
    }

    public final Map getAppPathMap() {
        return this.appPathMap;
    }

    public final Object getDataLock() {
        return this.dataLock;
    }

    public final Map getToggleMap() {
        return this.toggleMap;
    }
}
