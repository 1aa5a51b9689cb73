/*
 * Finds storage junk for a cleaning screen and reports each finding as a JunkItem on the EventBus.
 * The work is split over four worker threads that the constructor builds and startScan starts. One
 * asks the package manager for per-app cache sizes, one walks fixed and rule-based paths, one
 * applies saved preference rules plus a storage-wide sweep for empty folders, logs and temp files,
 * and one applies per-package rules. The threads share the input collections, the cancelled flag
 * and foundPaths, and every result goes through postJunkItem. postJunkItem drops items from a
 * cancelled scanner or from any scanner older than the newest one built. Each thread ends by
 * posting an IndexHolder with its own phase number (2, 3, 4 or 5); stopScan posts all four at
 * once.
 */
package com.crystal.psp.cc.clean.junk2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.core.event.FinalEmptyMarker;
import com.crystal.psp.cc.clean.core.event.IndexHolder;
import com.crystal.psp.cc.clean.core.event.IntHolder;
import com.crystal.psp.cc.clean.core.event.JunkItemHolder;
import com.crystal.psp.cc.clean.core.event.StringHolder;
import com.crystal.psp.cc.clean.storage.util.AppPathInfo;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;
import com.crystal.psp.cc.clean.storage.util.FileSizeHelper;
import com.crystal.psp.cc.clean.storage.util.PackageRule;
import com.crystal.psp.cc.clean.storage.util.ScanManager;
import com.crystal.psp.cc.clean.storage.util.JunkCleanHelper;
import com.crystal.psp.cc.clean.storage.util.StringLists;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.junk.bean.JunkGroup;
import com.crystal.psp.cc.clean.junk.bean.ToggleItem;
import com.crystal.psp.cc.clean.junk.model.JunkItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance runs one scan. The static instanceCounter orders all instances so that only the
 * most recently constructed scanner may post results or phase signals.
 */
final class JunkScanner {

    /**
     * Keyed by a residual path that may hold a decoded pattern marker. Each value is cast to a
     * List of AppPathInfo in scanJsonRules and matchesAnyRule, and the path and packageName of
     * those entries decide whether the owner is still installed.
     */
    private Map residualRules;

    Context context;

    /**
     * Package name to app label. Keys are tested with containsKey and pathMatches. Values are
     * tested with containsValue against a lowercased AppPathInfo.packageName in scanJsonRules, so
     * that check only hits labels stored in lower case.
     */
    private Map installedPackages;

    /**
     * Mount points prefixed to every relative rule path. The list is kept by reference, not
     * copied, so the caller must not change it while a scan runs.
     */
    private List<String> storageRoots;

    /**
     * Filled from the application object in scanStorageFiles; only the direct children of each
     * listed directory are examined.
     */
    private Set cacheDirs;

    /**
     * Package name to the PackageRule entries that describe that app's paths. It is used for
     * installed apps in scanPackageRules and for saved preference keys in scanJsonRules.
     */
    private Map<String, List<PackageRule>> packageRules;

    /**
     * Relative path to a ToggleItem. In scanAllRules, hidden chooses how files are collected,
     * while enabled and value shape the posted rule item.
     */
    private Map<String, ToggleItem> cleanRules;

    /**
     * Created as a synchronized list at the start of ProcessCheckTask and handed to every
     * CacheSizeObserver. It stays null when that task is never started.
     */
    private List<RunningProcessBean> runningProcesses;

    /**
     * Collector filled by the recursive collect methods. It is replaced with a new set before each
     * rule rather than cleared, because the previous set has already been handed to a posted
     * JunkItem as matchedTags.
     */
    private Set foundPaths;

    /**
     * Copy of the caller's candidate file paths; scanStorageFiles checks them one by one.
     */
    private Set residualPaths;

    /**
     * emptyDirs, logFilePaths and tempFilePaths are the accumulators of scanStorage and
     * scanRecursively. They are created in PreferenceScanTask just before scanStorage clears them,
     * and each is handed by reference to its aggregate item.
     */
    private Set emptyDirs;

    private Set logFilePaths;

    private Set tempFilePaths;

    /**
     * Absolute paths the user excluded. matchesRules with a null rule list needs an exact string
     * match here, while its rule form tests these entries against regex patterns.
     */
    private Set<String> whitelist;

    /**
     * Set at the start of scanStorage; scanRecursively stops descending once 30 seconds have
     * passed since this time.
     */
    private long scanStartTime;

    private PackageManager packageManager;

    private DeviceStateHelper storageHelper;

    /**
     * Name and label of the thumbnail item, read once from resources in the constructor.
     */
    private String thumbnailsFolder;

    /**
     * Each phase Thread is built once in the constructor. A Thread can be started only once, so
     * startScan can run each task at most once per scanner.
     */
    private Thread mainThread;

    private Thread gameThread;

    private Thread prefThread;

    private Thread processCheckThread;

    /**
     * Guards the completion block of ProcessCheckTask so that the total-size post and the phase 5
     * signal happen once; startScan resets it.
     */
    private boolean processChecked = false;

    /**
     * Starts true and is set false by scanInstalledCaches. It becomes true again when stats are
     * unavailable, when a request throws, when the wait ends, or when stopScan runs. The wait loop
     * in ProcessCheckTask ends as soon as it is true.
     */
    boolean scanFinished = true;

    /**
     * Copied from instanceCounter at construction. When the two differ, a newer scanner exists and
     * this one stops posting results and phase signals.
     */
    private long instanceId;

    /**
     * Static and shared by every instance; each constructor increments it before taking its id.
     */
    private static long instanceCounter = 0L;

    /**
     * Start of the cache-size wait window; the loop in ProcessCheckTask gives up 30 seconds after
     * this time.
     */
    private long startTime = 0L;

    long packageCacheSize = 0L;

    long junkCount = 0L;

    /**
     * Total passed to postTotalSize when the cache wait ends. It is reset to 0 by
     * scanInstalledCaches and is package-visible.
     */
    long sizeTotal = 0L;

    long waitTime = 0L;

    /**
     * Compared with installedPackages.size() in the wait loop, which ends once it reaches that
     * count. It is reset to 0 in scanInstalledCaches and is package-visible.
     */
    int scannedCount = 0;

    /**
     * Set by stopScan and cleared by startScan. The long walks test it between entries and return
     * early. While it is set, postJunkItem and notifyPathScanned post nothing.
     */
    private boolean cancelled = false;

    /**
     * Running total in scanSavedRecords. It adds sizeOf for each saved entry path that exists,
     * counting whole directories even when only some of their files are collected.
     */
    private long cacheTotalSize = 0L;

    private static final String TAG = JunkScanner.class.getSimpleName();

    /**
     * Stores or copies its inputs and prepares four idle threads; nothing runs until startScan.
     * residualPaths, whitelist, packageRules and residualRules are copied into new collections, so
     * null for any of them throws NullPointerException here. storageRoots and cleanRules are kept
     * by reference.
     */
    public JunkScanner(Context context, List storageRoots, Map cleanRules, Set residualPaths, Set whitelist,
                       Map installedPackages, Map packageRules, Map residualRules) {
        mainThread = new Thread(new MainScanTask());
        processCheckThread = new Thread(new ProcessCheckTask());
        gameThread = new Thread(new GameScanTask());
        prefThread = new Thread(new PreferenceScanTask());
        // Incrementing the shared counter before taking the id makes this instance the newest.
        // Example: with the counter at 3, a new scanner takes id 4, and the running scanner with
        // id 3 fails every instanceId == instanceCounter test from then on.
        instanceCounter++;
        instanceId = instanceCounter;
        this.context = context;
        storageHelper = new DeviceStateHelper(this.context);
        thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);// 获取资源字符串
        // A non-empty map is copied; null or empty falls back to the app labels loaded by
        // DeviceStateHelper.
        if (installedPackages != null && installedPackages.size() != 0) {
            this.installedPackages = new HashMap(installedPackages);
        } else {
            this.installedPackages = storageHelper.getInstalledAppLabels();
        }
        this.residualPaths = new HashSet(residualPaths);
        this.storageRoots = storageRoots;
        this.cleanRules = cleanRules;
        this.whitelist = new HashSet(whitelist);
        this.packageRules = new HashMap(packageRules);
        this.residualRules = new HashMap(residualRules);
        packageManager = this.context.getPackageManager();
    }

    /**
     * Phase 5 requests package size stats, waits for the replies, and then posts the total cache
     * size together with the running-process list.
     */
    private class ProcessCheckTask implements Runnable {
        @Override
        public void run() {
            // Created before any stats request, because requestPackageStats hands this list to
            // each CacheSizeObserver.
            runningProcesses = Collections.synchronizedList(new ArrayList());
            scanInstalledCaches(JunkScanner.this);
            // 等待所有应用的统计回调，最多30秒
            while (scannedCount < installedPackages.size() && !scanFinished
                    && (System.currentTimeMillis() - startTime <= 30 * 1000L)) {
                // Polls every 50 ms. An interruption is printed and the wait simply continues.
                try {
                    Thread.sleep(50L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Runs once per scan; scanFinished is set so later checks see the wait as over.
            // Example: on API 23 and later, scanInstalledCaches has already set scanFinished, so
            // the loop exits at once and postTotalSize posts nothing while sizeTotal is still 0.
            if (!processChecked) {
                processChecked = true;
                scanFinished = true;
                postTotalSize(JunkScanner.this, sizeTotal);
                // Only the newest, uncancelled scanner reports phase 5 here; stopScan posts its
                // own copy of the signal.
                if (instanceId == instanceCounter && !cancelled) {
                    EventBus.getDefault().post(new IndexHolder(5));
                }

            }
        }
    }

    /**
     * Phase 3 applies saved preference rules, then the fixed cache-directory checks, then the
     * storage-wide sweep for empty folders, log files and temp files. A JSONException from the
     * first step is printed and the later steps still run.
     */
    private class PreferenceScanTask implements Runnable {
        @Override
        public void run() {
            try {
                scanJsonRules(JunkScanner.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            scanTencentCache();
            try {
                // The three sets must exist before scanStorage, which calls clear() on them. Any
                // exception from the sweep is printed, and the phase is still reported.
                emptyDirs = new HashSet();
                logFilePaths = new HashSet();
                tempFilePaths = new HashSet();
                scanStorage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            postPreferenceScanDone(JunkScanner.this);
        }
    }

    /**
     * Phase 2 applies per-package rules for installed apps, then signals that it is done.
     */
    private class GameScanTask implements Runnable {
        @Override
        public void run() {
            scanPackageRules();
            postGameScanDone();
        }
    }

    /**
     * Phase 4 runs on one thread, in this order: residual files and listed directories, preset
     * rule paths, the table of known leftover folders, and the camera thumbnails folder.
     */
    private class MainScanTask implements Runnable {
        @Override
        public void run() {
            scanStorageFiles(JunkScanner.this);
            scanAllRules();
            scanKnownGameResidues(JunkScanner.this);
            scanDcimThumbnails(JunkScanner.this);
            postMainScanDone(JunkScanner.this);
        }
    }

    // 设备上存储的文件
    static void scanStorageFiles(JunkScanner scanner) {
        // Collects candidate files from three sources: the residualPaths set, listed directories
        // under each storage root, and the application's cache directories. Each is posted as a
        // type 1 JunkItem through addFileItem. A candidate must exist, end with the decoded
        // suffix, and have a parent that is not in the whitelist.
        Context context = scanner.context.getApplicationContext();
        if (context != null) {
            // The application context is cast to CrystalCleanApplication. When no context comes
            // back, cacheDirs stays null and the last block below is skipped.
            scanner.cacheDirs = ((CrystalCleanApplication) context).getCacheDirs();
        }
        // Package list from WhitelistManager, passed to every isPathOwnedByApp call below.
        List<String> packages = WhitelistManager.getInstance(context).queryColumnByWhere();
        File item = null;
        // Residual paths are checked with the last isPathOwnedByApp argument false, whereas the
        // directory scans below pass true. The item is special when the call returns false.
        for (String residualPath : (Set<String>) scanner.residualPaths) {
            item = new File(residualPath);
            if (scanner.cancelled) {
                return;
            }
            // Missing files and names without the decoded suffix are skipped before the whitelist
            // test, so getParentFile is only reached for existing entries.
            if (!item.exists() || !residualPath.endsWith(StringDecoder.decode(""))) {
                continue;
            }
            // The whitelist test is on the parent directory, so whitelisting a folder hides every
            // matching file directly inside it.
            if (scanner.matchesRules(item.getParentFile().getAbsolutePath(), null)) {
                continue;
            }
            // The progress event is posted before the item, so listeners see the path even when
            // postJunkItem later filters the item out.
            scanner.notifyPathScanned(item.getPath());
            scanner.addFileItem(item,
                    !JunkCleanHelper.isPathOwnedByApp(context, item.getParentFile().getAbsolutePath(), packages, false));
        }
        // Merges ScanManager's strings, PathList's paths and one decoded entry. The HashSet
        // removes duplicates, so each relative path is visited once per storage root.
        Set<String> paths = new HashSet(ScanManager.getInstance().getStringList());
        paths.addAll(PathList.getPaths());
        paths.add(StringDecoder.decode(""));
        for (String path : paths) {
            for (String root : scanner.storageRoots) {
                // Only the decoded entry is walked recursively through scanDirectory; every other
                // listed path is searched one level deep.
                if (path.equals(StringDecoder.decode(""))) {
                    File targetDir = new File(root + path);
                    scanDirectory(targetDir, item, scanner, packages, context);
                } else {
                    item = new File(root + path);
                    // listFiles returns null for a missing or non-directory path, and the null
                    // check then skips that root.
                    File[] files = item.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; ++i) {
                            if (scanner.cancelled) {
                                return;
                            }
                            if (files[i] == null || !files[i].exists()
                                    || !files[i].getAbsolutePath().endsWith(StringDecoder.decode(""))
                                    || !files[i].isFile() || scanner.matchesRules(files[i].getParentFile().getAbsolutePath(), null)) {
                                continue;
                            }
                            scanner.notifyPathScanned(files[i].getPath());
                            // Files under a protected parent are posted with special false,
                            // without asking about ownership.
                            if (JunkCleanHelper.isProtectedPath(files[i].getParentFile().getAbsolutePath())) {
                                scanner.addFileItem(files[i], false);
                            } else {
                                // Elsewhere the item is special when isPathOwnedByApp, called with
                                // its last argument true, says the parent is not owned.
                                boolean special = !JunkCleanHelper.isPathOwnedByApp(context,
                                        files[i].getParentFile().getAbsolutePath(), packages, true);
                                scanner.addFileItem(files[i], special);
                            }
                        }
                    }
                }
            }
        }
        // Each application cache directory is scanned one level deep with the same file tests and
        // ownership rule.
        if (scanner.cacheDirs != null && scanner.cacheDirs.size() > 0) {
            Iterator iterator = scanner.cacheDirs.iterator();
            while (iterator.hasNext()) {
                String dir = (String) iterator.next();
                File dirFile = new File(dir);
                File[] files = dirFile.listFiles();
                if (files == null) {
                    continue;
                }
                for (int i = 0; i < files.length; ++i) {
                    if (scanner.cancelled) {
                        return;
                    }
                    if (files[i] == null || !files[i].exists()
                            || !files[i].getAbsolutePath().endsWith(StringDecoder.decode(""))
                            || !files[i].isFile() || scanner.matchesRules(files[i].getParentFile().getAbsolutePath(), null)) {
                        continue;
                    }
                    scanner.notifyPathScanned(files[i].getPath());
                    boolean special = !JunkCleanHelper.isPathOwnedByApp(context,
                            files[i].getParentFile().getAbsolutePath(), packages, true);
                    scanner.addFileItem(files[i], special);
                }
            }
        }
    }

    /**
     * Posts one type 2, kind 1 item carrying the summed cache size and the running-process list;
     * nothing is posted when size is 0 or negative. It is called only after the wait loop ends.
     */
    static void postTotalSize(JunkScanner scanner, long size) {
        if (size > 0) {
            JunkItem item = new JunkItem(2, null, size, "", 2, true, "", "", "", null);
            item.kind = 1;
            // Sorts the shared list in place with SizeComparator, and the item then keeps a
            // reference to that same list.
            Collections.sort(scanner.runningProcesses, new SizeComparator());
            item.runningProcesses = scanner.runningProcesses;
            item.size = size;
            scanner.postJunkItem(item);
        }
    }

    /**
     * Static entry point that lets code outside the instance report a scanned path under the same
     * cancellation rule as notifyPathScanned.
     */
    public static void notifyPath(JunkScanner scanner, String path) {
        scanner.notifyPathScanned(path);
    }

    /**
     * Single exit for results. An item is dropped when this scanner is cancelled, when it is no
     * longer the newest instance, or when its packageName contains any entry of
     * StringLists.getSingleList(), ignoring case. Example: with a list entry "foo", "com.Foo.app"
     * is dropped and "com.bar" is posted. A null packageName is never filtered.
     */
    private void postJunkItem(JunkItem item) {

        if (instanceId != instanceCounter || cancelled) {
            return;
        }
        String packageName = item.packageName;
        Integer matched = null;
        if (packageName != null) {
            // The first hit ends the search. A null Integer means no entry matched.
            for (String name : StringLists.getSingleList()) {
                if (packageName.toLowerCase().contains(name.toLowerCase())) {
                    matched = 1;
                    break;
                }
            }
        }
        // Only unfiltered items reach the bus, each wrapped in a JunkItemHolder.
        if (matched == null) {
            EventBus.getDefault().post(new JunkItemHolder(item));
        }
    }

    /**
     * Depth-first walk under dir. Subdirectories are recursed into first. Files that exist, end
     * with the decoded suffix, and sit outside the whitelist are posted via addFileItem. A null
     * listing from a missing or unreadable directory ends that branch quietly.
     */
    private static void scanDirectory(File dir, File itemFile, JunkScanner scanner, List<String> packages, Context context) {
        File[] dirItems = dir.listFiles();
        if (dirItems == null) {
            return;
        }
        File itemFile2 = itemFile;
        int count = dirItems.length;
        for (int i = 0; i < count; i++) {
            File fileItem = dirItems[i];
            // Directories recurse before the cancelled test, so a cancelled walk still descends
            // and then returns from each directory at its first file.
            if (fileItem.isDirectory()) {
                scanDirectory(fileItem, itemFile2, scanner, packages, context);
            } else {
                // The cancel check sits in the file branch only.
                if (scanner.cancelled) {
                    return;
                }
                if (fileItem != null && fileItem.exists() && fileItem.getAbsolutePath().endsWith(StringDecoder.decode(""))
                        && fileItem.isFile() && !scanner.matchesRules(fileItem.getParentFile().getAbsolutePath(), null)) {
                    scanner.notifyPathScanned(fileItem.getPath());
                    if (JunkCleanHelper.isProtectedPath(fileItem.getParentFile().getAbsolutePath())) {
                        scanner.addFileItem(fileItem, false);
                    } else {
                        scanner.addFileItem(fileItem, !JunkCleanHelper.isPathOwnedByApp(context,
                                fileItem.getParentFile().getAbsolutePath(), packages, true));
                    }
                }
                itemFile2 = fileItem;
            }
        }
    }

    /**
     * Posts a type 5 JunkItem for a leftover or cache path with the caller's label and size. Every
     * caller in this class measures the size with sizeOf, and existence checks also belong to the
     * caller.
     */
    private void postCacheItem(File file, String name, String packageName, long size) {
        JunkItem item = new JunkItem(5, null, size, name, 2, true, packageName, packageName, file.getPath(), null);
        postJunkItem(item);
    }

    /**
     * Posts a type 2, kind 0 item for cache that belongs to an app. special selects 2 instead of 1
     * for the fifth constructor argument and is also passed on as the flag after it.
     */
    private void addGameCacheItem(File path, String name, String packageName, String kind, boolean special) {
        // The display name falls back from the given name to the installed app label, and then to
        // a decoded default when both are empty.
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getInstalledAppLabel(context, packageName);
            if (TextUtils.isEmpty(name)) {
                name = StringDecoder.decode("");
            }
        }
        // The name is passed through sanitizeControlChars, and the junk_suffix string is appended
        // to form the label.
        JunkItem item = new JunkItem(2, null, 0L, packageName, special ? 2 : 1, special, kind,
                AppUtils.sanitizeControlChars(name).replaceAll("", "") + context.getString(R.string.junk_suffix), path.getAbsolutePath(), null);
        item.kind = 0;

        // The size is set after construction, because the constructor always receives 0 here.
        long size = sizeOf(path);
        item.size = size;
        // A directory is posted when it lists at least one entry, even if its measured size is 0.
        // A plain file is posted only with a positive size. An OutOfMemoryError while listing
        // drops the item silently.
        if (path.isDirectory()) {
            try {
                File[] subItems = path.listFiles();
                if (subItems != null && subItems.length > 0) {
                    postJunkItem(item);
                }
            } catch (OutOfMemoryError e) {
            }
        } else if (size > 0L) {
            postJunkItem(item);
        }
    }

    /**
     * Type 1 item sized with file.length(). The label comes from AppUtils.getApkLabel, called
     * twice with the same path for two constructor arguments.
     */
    private void addFileItem(File file, boolean special) {
        postJunkItem(new JunkItem(1, null, file.length(), AppUtils.getApkLabel(context, file.getAbsolutePath()), 2,
                special, file.getPath(),
                AppUtils.getApkLabel(context, file.getAbsolutePath()), file.getAbsolutePath(), null));
    }

    /**
     * Adds paths from one saved JunkGroup directory to foundPaths. Deep recursion or memory errors
     * are swallowed, leaving whatever was collected so far.
     */
    private void collectFiles(String filePath, JunkGroup junkGroup, boolean visible) {
        if (cancelled) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {// 检查文件是否真的存在(path这个路径所表示的路径它存不存在)
            return;
        }
        try {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (File itemFile : files) {
                if (cancelled) {
                    return;
                }
                if (itemFile == null || !itemFile.exists()) {
                    continue;
                }
                // Subdirectories are followed, and added themselves, only when visible is false.
                // With visible true the walk stays at this level.
                if (itemFile.isDirectory()) {
                    if (!visible) {
                        foundPaths.add(itemFile.getAbsolutePath());
                        collectFiles(itemFile.getAbsolutePath(), junkGroup, visible);
                    }
                } else if (junkGroup.cleanable) {
                    foundPaths.add(itemFile.getAbsolutePath());
                } else if (junkGroup.children != null && junkGroup.children.size() > 0) {
                    // The suffix is the text after the last decoded marker. A name with no marker,
                    // or whose only marker is at index 0, gives an empty suffix, so it is kept
                    // only if children holds an empty string.
                    String fileName = itemFile.getName();
                    if (junkGroup.children.contains(fileName.lastIndexOf(StringDecoder.decode("")) != -1
                            && fileName.lastIndexOf(StringDecoder.decode("")) != 0
                            ? fileName.substring(fileName.lastIndexOf(StringDecoder.decode("")) + 1) : "")) {
                        foundPaths.add(itemFile.getAbsolutePath());
                    }
                }

            }
        } catch (OutOfMemoryError e) {
        } catch (StackOverflowError e) {
        }
    }

    /**
     * Aggregates every empty folder found by scanStorage into one type 10, kind 2 item titled
     * empty_folder. The set is passed by reference as apkPaths, so clearing emptyDirs later also
     * empties the posted item's set.
     */
    private void cleanEmptyFolders(Set<String> paths) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 2;
        item.apkPaths = paths;
        item.path = context.getResources().getString(R.string.empty_folder);
        // Sizes come from sizeOf of each folder still present, and the item is posted even when
        // the total is 0.
        for (String s : paths) {
            File folder = new File(s);
            if (folder.exists()) {
                totalSize += sizeOf(folder);
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * Posts one rule result: a type 10, kind 4 item with the collected paths in matchedTags, the
     * ToggleItem's value as label, and the measured size of the rule's root. enabled picks 2 or 1
     * for the fifth constructor argument, and level is then set to 2 regardless.
     */
    private void addRuleItem(Set paths, File file, ToggleItem item) {
        JunkItem junkItem = new JunkItem(10, null, 0L, null, item.enabled ? 2 : 1, true, null, item.value, file.getAbsolutePath(), null);
        junkItem.kind = 4;
        junkItem.matchedTags = paths;
        junkItem.size = sizeOf(file);
        junkItem.level = 2;
        postJunkItem(junkItem);
    }

    /**
     * Returns false for every context. As a result, stats are requested only on API 22 and below,
     * and the system-cache aggregate in scanTencentCache is posted whenever it has candidates.
     */
    public static boolean isStatsAvailable(Context context) {
        return false;
    }

    // 规则目录存在且大于4KB时返回false
    private boolean isExcludedByRule(String packageName, String itemLabel, String pathPrefix) {
        // With no package rules at all the answer is true. A name that equals the decoded constant
        // after lowercasing gives false before any rule is read.
        if (packageRules.size() != 0) {
            if (packageName.toLowerCase().equals(StringDecoder.decode(""))) {
                return false;
            }
            if (packageRules.containsKey(packageName)) {
                List<PackageRule> rules = packageRules.get(packageName);
                for (PackageRule rule : rules) {
                    String rulePath = rule.relativePath;
                    // Only rules whose relativePath contains itemLabel, ignoring case, are tested.
                    // Example: a matching rule directory of 10,000 bytes under pathPrefix yields
                    // false, while one of exactly 4,096 bytes does not, since the test is strictly
                    // greater than 0x1000.
                    if (rulePath.toLowerCase().contains(itemLabel.toLowerCase())) {
                        File itemFile = new File(pathPrefix + rulePath);
                        if (itemFile.exists() && itemFile.isDirectory()
                                && FileSizeHelper.getInstance().getFileSizeBytes(itemFile.getAbsolutePath()) > 0x1000L) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true once it has posted something for dataPath/pathSuffix, which tells
     * scanTencentCache to skip the rest of the entry. The name must match via pathMatches, and the
     * folder must exist, be non-empty, and not be whitelisted.
     */
    private boolean cleanMatchingDirectory(String pathSuffix, String dataPath, String packageName, String cacheKind, String residualLabel) {
        try {
            if (JunkCleanHelper.pathMatches(packageName, pathSuffix)) {
                File itemFile = new File(dataPath + File.separator + pathSuffix);
                if (itemFile.exists() && itemFile.isDirectory() && !isEmptyDir(itemFile.getAbsolutePath())
                        && !matchesRules(itemFile.getAbsolutePath(), null)) {
                    // The owner package is the suffix minus its last four characters; for example
                    // "com.example.gamexxxx" gives "com.example.game". A suffix shorter than four
                    // characters throws, and the catch turns that into false.
                    String ownerPackage = pathSuffix.substring(0, pathSuffix.length() - 4);
                    if (installedPackages.containsKey(ownerPackage)) {
                        addGameCacheItem(itemFile, "", ownerPackage, cacheKind, true);
                        return true;
                    }
                    // Only the residual branch posts a progress event. An installed owner gets a
                    // special app cache item without one.
                    notifyPathScanned(itemFile.getAbsolutePath());
                    postCacheItem(itemFile, residualLabel, residualLabel, sizeOf(itemFile));
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Whitelist test used before anything is reported. With rules null it is an exact lookup of
     * path in the whitelist.
     */
    private boolean matchesRules(String path, List<PackageRule> rules) {
        if (rules == null) {
            try {
                if (whitelist != null && whitelist.contains(path)) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(path)) {
            // With a rule list, the storage root is stripped from path. A rule counts only if its
            // regex finds a match in that relative path and also in some whitelist entry. Example:
            // if a pattern finds "cache" in both "/x/cache" and a whitelisted path, the call
            // returns true.
            String relativePath = storageHelper.stripPrefix(storageRoots, path);
            for (PackageRule rule : rules) {
                // Rules with a non-empty relativePath lacking the decoded marker are skipped. An
                // empty relativePath is not skipped: its empty pattern matches every string, so
                // any non-empty whitelist makes the result true.
                if (!TextUtils.isEmpty(rule.relativePath) && rule.relativePath.indexOf(StringDecoder.decode("")) < 0) {
                    continue;
                }
                Pattern pattern = Pattern.compile(rule.relativePath.replace(StringDecoder.decode(""), ""));
                if (pattern.matcher(relativePath).find()) {
                    for (String entry : whitelist) {
                        if (pattern.matcher(entry).find()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Table-driven leftover check. Each outer key is a path under a storage root, and its inner
     * map lists package patterns with a display label. Any exception ends the whole check
     * silently.
     */
    static void scanKnownGameResidues(JunkScanner scanner) {
        try {
            // An ArrayMap put with a key already present replaces the earlier value, so each map
            // holds one entry per distinct decoded key.
            Map pathMapA = new ArrayMap();
            Map pathMapB = new ArrayMap();
            pathMapB.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            pathMapA.put(StringDecoder.decode(""), pathMapB);
            Map pathMapC = new ArrayMap();
            pathMapC.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            pathMapA.put(StringDecoder.decode(""), pathMapC);
            Map pathMapD = new ArrayMap();
            pathMapD.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
            pathMapA.put(StringDecoder.decode(""), pathMapD);
            Map pathMapE = new ArrayMap();
            pathMapE.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hero_craft));
            pathMapA.put(StringDecoder.decode(""), pathMapE);
            Map pathMapF = new ArrayMap();
            pathMapF.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_scape));
            pathMapA.put(StringDecoder.decode(""), pathMapF);
            Map pathMapG = new ArrayMap();
            pathMapG.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.securax_ltd));
            pathMapA.put(StringDecoder.decode(""), pathMapG);
            Map pathMapH = new ArrayMap();
            pathMapH.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
            pathMapA.put(StringDecoder.decode(""), pathMapH);
            Map pathMapI = new ArrayMap();
            pathMapI.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
            pathMapA.put(StringDecoder.decode(""), pathMapI);
            Map pathMapJ = new ArrayMap();
            pathMapJ.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
            pathMapA.put(StringDecoder.decode(""), pathMapJ);
            Map pathMapK = new ArrayMap();
            pathMapK.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
            pathMapA.put(StringDecoder.decode(""), pathMapK);
            Map pathMapL = new ArrayMap();
            pathMapL.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kof97));
            pathMapA.put(StringDecoder.decode(""), pathMapL);
            Map pathMapM = new ArrayMap();
            pathMapM.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishingjoy3));
            pathMapA.put(StringDecoder.decode(""), pathMapM);
            Map pathMapN = new ArrayMap();
            pathMapN.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
            pathMapA.put(StringDecoder.decode(""), pathMapN);
            Map pathMapO = new ArrayMap();
            pathMapO.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cyou));
            pathMapA.put(StringDecoder.decode(""), pathMapO);
            Map pathMapP = new ArrayMap();
            pathMapP.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.superdream_info_company));
            pathMapA.put(StringDecoder.decode(""), pathMapP);
            Map pathMapQ = new ArrayMap();
            pathMapQ.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kongregate));
            pathMapA.put(StringDecoder.decode(""), pathMapQ);
            Map pathMapR = new ArrayMap();
            pathMapR.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.pocketgems));
            pathMapA.put(StringDecoder.decode(""), pathMapR);
            Map pathMapS = new ArrayMap();
            pathMapS.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.scoompa));
            pathMapA.put(StringDecoder.decode(""), pathMapS);
            Map pathMapT = new ArrayMap();
            pathMapT.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
            pathMapA.put(StringDecoder.decode(""), pathMapT);
            Map pathMapU = new ArrayMap();
            pathMapU.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.runtastic));
            pathMapA.put(StringDecoder.decode(""), pathMapU);
            Map pathMapV = new ArrayMap();
            pathMapV.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mismarcadores));
            pathMapA.put(StringDecoder.decode(""), pathMapV);
            Map pathMapW = new ArrayMap();
            pathMapW.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.bf_game));
            pathMapA.put(StringDecoder.decode(""), pathMapW);
            Map pathMapX = new ArrayMap();
            pathMapX.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.colopl));
            pathMapA.put(StringDecoder.decode(""), pathMapX);
            Map pathMapY = new ArrayMap();
            pathMapY.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_kitties));
            pathMapA.put(StringDecoder.decode(""), pathMapY);
            Map pathMapZ = new ArrayMap();
            pathMapZ.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_dogs));
            pathMapA.put(StringDecoder.decode(""), pathMapZ);
            Map pathMapY2 = new ArrayMap();
            pathMapY2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
            pathMapY2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
            pathMapA.put(StringDecoder.decode(""), pathMapY2);
            Map pathMapM2 = new ArrayMap();
            pathMapM2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            pathMapM2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            pathMapA.put(StringDecoder.decode(""), pathMapM2);
            Map pathMapH2 = new ArrayMap();
            pathMapH2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            pathMapH2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            pathMapH2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            pathMapH2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            pathMapA.put(StringDecoder.decode(""), pathMapH2);
            Map pathMapG2 = new ArrayMap();
            pathMapG2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            pathMapG2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            pathMapG2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            pathMapG2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            pathMapG2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            pathMapA.put(StringDecoder.decode(""), pathMapG2);
            Map pathMapF2 = new ArrayMap();
            pathMapF2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            pathMapF2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            pathMapA.put(StringDecoder.decode(""), pathMapF2);
            Map pathMapG3 = new ArrayMap();
            pathMapG3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapG3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapG3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapG3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapG3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapG3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapA.put(StringDecoder.decode(""), pathMapG3);
            Map pathMapE2 = new ArrayMap();
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapE2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            pathMapA.put(StringDecoder.decode(""), pathMapE2);
            Map pathMapN2 = new ArrayMap();
            pathMapN2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            pathMapN2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            pathMapA.put(StringDecoder.decode(""), pathMapN2);
            Map pathMapI2 = new ArrayMap();
            pathMapI2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            pathMapA.put(StringDecoder.decode(""), pathMapI2);
            Map pathMapK2 = new ArrayMap();
            pathMapK2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            pathMapA.put(StringDecoder.decode(""), pathMapK2);
            Map pathMapJ2 = new ArrayMap();
            pathMapJ2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.city_maps_togo));
            pathMapA.put(StringDecoder.decode(""), pathMapJ2);
            Map pathMapL2 = new ArrayMap();
            pathMapL2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.camel_games));
            pathMapA.put(StringDecoder.decode(""), pathMapL2);
            Map pathMapO2 = new ArrayMap();
            pathMapO2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            pathMapA.put(StringDecoder.decode(""), pathMapO2);
            Map pathMapH3 = new ArrayMap();
            pathMapH3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            pathMapA.put(StringDecoder.decode(""), pathMapH3);
            Map pathMapI3 = new ArrayMap();
            pathMapI3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            pathMapA.put(StringDecoder.decode(""), pathMapI3);
            Map pathMapL3 = new ArrayMap();
            pathMapL3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.telltale_games));
            pathMapA.put(StringDecoder.decode(""), pathMapL3);
            Map pathMapM3 = new ArrayMap();
            pathMapM3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy));
            pathMapA.put(StringDecoder.decode(""), pathMapM3);
            Map pathMapN3 = new ArrayMap();
            pathMapN3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
            pathMapA.put(StringDecoder.decode(""), pathMapN3);
            Map pathMapO3 = new ArrayMap();
            pathMapO3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.boyaa_game));
            pathMapA.put(StringDecoder.decode(""), pathMapO3);
            Map pathMapP2 = new ArrayMap();
            pathMapP2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qq_game));
            pathMapA.put(StringDecoder.decode(""), pathMapP2);
            Map pathMapQ2 = new ArrayMap();
            pathMapQ2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.nuan_new));
            pathMapA.put(StringDecoder.decode(""), pathMapQ2);
            Map pathMapR2 = new ArrayMap();
            pathMapR2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
            pathMapA.put(StringDecoder.decode(""), pathMapR2);
            Map pathMapS2 = new ArrayMap();
            pathMapS2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
            pathMapS2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
            pathMapA.put(StringDecoder.decode(""), pathMapS2);
            Map pathMapT2 = new ArrayMap();
            pathMapT2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mof_game));
            pathMapA.put(StringDecoder.decode(""), pathMapT2);
            Map pathMapU2 = new ArrayMap();
            pathMapU2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qihoo_software));
            pathMapA.put(StringDecoder.decode(""), pathMapU2);
            Map pathMapV2 = new ArrayMap();
            pathMapV2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            pathMapV2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            pathMapA.put(StringDecoder.decode(""), pathMapV2);
            Map pathMapW2 = new ArrayMap();
            pathMapW2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            pathMapA.put(StringDecoder.decode(""), pathMapW2);
            Map pathMapX2 = new ArrayMap();
            pathMapX2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.locojoy_game));
            pathMapA.put(StringDecoder.decode(""), pathMapX2);
            Map pathMapY3 = new ArrayMap();
            pathMapY3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.orange_game));
            pathMapA.put(StringDecoder.decode(""), pathMapY3);
            Map pathMapZ2 = new ArrayMap();
            pathMapZ2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.king2_game));
            pathMapA.put(StringDecoder.decode(""), pathMapZ2);
            Map pathMapJ3 = new ArrayMap();
            pathMapJ3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cutt_company));
            pathMapA.put(StringDecoder.decode(""), pathMapJ3);
            Map pathMapG4 = new ArrayMap();
            pathMapG4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.onenineeight_game));
            pathMapA.put(StringDecoder.decode(""), pathMapG4);
            Map pathMapV3 = new ArrayMap();
            pathMapV3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            pathMapV3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            pathMapV3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapV3);
            Map pathMapN4 = new ArrayMap();
            pathMapN4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.township_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapN4);
            Map pathMapW3 = new ArrayMap();
            pathMapW3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fifa_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapW3);
            Map pathMapX3 = new ArrayMap();
            pathMapX3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.royal_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapX3);
            Map pathMapY4 = new ArrayMap();
            pathMapY4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapY4);
            Map pathMapZ3 = new ArrayMap();
            pathMapZ3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapZ3);
            Map pathMapJ4 = new ArrayMap();
            pathMapJ4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            pathMapJ4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapJ4);
            Map pathMapG5 = new ArrayMap();
            pathMapG5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapG5);
            Map pathMapM4 = new ArrayMap();
            pathMapM4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapM4);
            Map pathMapN5 = new ArrayMap();
            pathMapN5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapN5);
            Map pathMapH4 = new ArrayMap();
            pathMapH4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapH4);
            Map pathMapM5 = new ArrayMap();
            pathMapM5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapM5);
            Map pathMapJ5 = new ArrayMap();
            pathMapJ5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapJ5);
            Map pathMapO4 = new ArrayMap();
            pathMapO4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapO4);
            Map pathMapO5 = new ArrayMap();
            pathMapO5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.iu_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapO5);
            Map pathMapI4 = new ArrayMap();
            pathMapI4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapI4);
            Map pathMapK5 = new ArrayMap();
            pathMapK5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapK5);
            Map pathMapY5 = new ArrayMap();
            pathMapY5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spil_games_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapY5);
            Map pathMapP3 = new ArrayMap();
            pathMapP3.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapP3);
            Map pathMapP4 = new ArrayMap();
            pathMapP4.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapP4);
            Map pathMapI5 = new ArrayMap();
            pathMapI5.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
            pathMapA.put(StringDecoder.decode(""), pathMapI5);
            // Each storage root is checked on its own. A folder qualifies only if it is a
            // non-empty directory outside the whitelist.
            for (String entry : (Set<String>) pathMapA.keySet()) {
                for (String storageRoot : scanner.storageRoots) {
                    File file = new File(storageRoot + entry);
                    if (file.isDirectory() && !isEmptyDir(file.getAbsolutePath())
                            && !scanner.matchesRules(file.getAbsolutePath(), null)) {
                        int matchCount = 0;
                        String kind = null;
                        Map pathMap = (Map) pathMapA.get(entry);
                        for (String key : (Set<String>) pathMap.keySet()) {
                            kind = (String) pathMap.get(key);
                            // matchCount counts installed-package hits across all inner patterns.
                            // kind ends with the label of the last inner entry visited in ArrayMap
                            // order, which matters for inner maps with mixed labels such as
                            // pathMapE2.
                            for (String packageName : (Set<String>) scanner.installedPackages.keySet()) {
                                if (JunkCleanHelper.pathMatches(key, packageName)) {
                                    matchCount = matchCount + 1;
                                }
                            }
                        }
                        // The folder is reported only when no installed package matches any of its
                        // patterns. The label fills both name fields of postCacheItem.
                        if (matchCount == 0) {
                            scanner.notifyPathScanned(file.getAbsolutePath());
                            scanner.postCacheItem(file, kind, kind, sizeOf(file));
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Progress event only: posts the path as a StringHolder unless cancelled. Unlike postJunkItem,
     * it does not check whether this is the newest scanner.
     */
    private void notifyPathScanned(String path) {
        if (!cancelled) {
            EventBus.getDefault().post(new StringHolder(path));
        }
    }

    /**
     * Looks under basePath on each root for child directories whose name, appended to packageName,
     * is not an installed package key. Example: with packageName "com.foo." and a child "bar", the
     * folder is reported unless "com.foo.bar" is installed.
     */
    private void scanPackageDirs(String packageName, String basePath, String type) {
        for (String storageRoot : storageRoots) {
            File file = new File(storageRoot + basePath);
            if (!file.exists() || !file.isDirectory()) {
                continue;
            }
            try {
                File[] files = file.listFiles();
                if (files == null) {
                    continue;
                }
                for (File child : files) {
                    // Missing, non-directory, empty and whitelisted children are skipped. An
                    // exception ends the current root only.
                    if (child == null || !child.exists() || !child.isDirectory()
                            || installedPackages.containsKey(packageName + child.getName())
                            || isEmptyDir(child.getAbsolutePath()) || matchesRules(child.getAbsolutePath(), null)) {
                        continue;
                    }
                    notifyPathScanned(child.getAbsolutePath());
                    postCacheItem(child, type, type, sizeOf(child));
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * One type 10, kind 5 aggregate with the log paths in dataPaths. Sizes use File.length, so
     * missing files add nothing and the item is posted even at 0.
     */
    private void cleanLogFiles(Set<String> paths) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 5;
        item.dataPaths = paths;
        item.path = context.getResources().getString(R.string.logFiles);
        for (String s : paths) {
            File logFile = new File(s);
            if (logFile.exists()) {
                totalSize += logFile.length();
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * null gives 0 and a plain file gives its length. Anything else, a directory or a path that
     * does not exist, gets the result of FileSizeHelper for that path.
     */
    private static long sizeOf(File file) {
        return file != null ? (file.isFile() ? file.length()
                : FileSizeHelper.getInstance().getFileSizeBytes(file.getPath())) : 0L;
    }

    // 获得图片的缩略图
    static void scanDcimThumbnails(JunkScanner scanner) {
        // Builds a single candidate: a decoded folder under the public DCIM directory. The loop
        // breaks after the first folder that exists and lists entries, so at most one thumbnail
        // item is posted. An OutOfMemoryError moves on to the next candidate.
        Set<String> cameraPaths = new HashSet();
        cameraPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + StringDecoder.decode(""));
        for (String cameraPath : cameraPaths) {
            if (scanner.cancelled) {
                break;
            }
            File cameraDir = new File(cameraPath);
            if (!cameraDir.exists() || !cameraDir.isDirectory()) {
                continue;
            }
            try {
                File[] cameraFiles = cameraDir.listFiles();
                if (cameraFiles == null || cameraFiles.length <= 0) {
                    continue;
                }
                // The folder path is reported as progress before the item is built.
                scanner.notifyPathScanned(cameraPath);
                JunkItem cleanItem = new JunkItem(10, null, cameraDir.length(), scanner.thumbnailsFolder, 2, true,
                        cameraDir.getPath(), scanner.thumbnailsFolder, cameraDir.getAbsolutePath(), null);
                cleanItem.kind = 3;
                // The constructor received the directory's own File.length. It is replaced here by
                // the recursive size from sizeOf.
                cleanItem.size = sizeOf(cameraDir);
                cleanItem.level = 2;
                scanner.postJunkItem(cleanItem);
            } catch (OutOfMemoryError e) {
                continue;
            }
            break;
        }
    }

    /**
     * Reports root+path on each storage root as a residual under label, but only when no installed
     * package matches name via pathMatches. The folder must exist, be non-empty, and not be
     * whitelisted.
     */
    private void scanResidualByPackage(String name, String path, String label) {
        Integer targetMatch = null;
        for (String installedPackage : (Set<String>) installedPackages.keySet()) {
            if (JunkCleanHelper.pathMatches(name, installedPackage)) {
                targetMatch = 1;
            }
        }
        // The match loop keeps scanning after a hit, but any hit leaves targetMatch non-null and
        // skips all roots.
        if (targetMatch == null) {
            for (String root : storageRoots) {
                File targetFile = new File(root + path);
                if (targetFile.exists() && targetFile.isDirectory()) {
                    try {
                        if (!isEmptyDir(targetFile.getAbsolutePath())
                                && !matchesRules(targetFile.getAbsolutePath(), null)) {
                            notifyPathScanned(targetFile.getAbsolutePath());
                            postCacheItem(targetFile, label, label, sizeOf(targetFile));
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Aggregate type 2, kind 7 item with installed apps' folders in ignoredPaths, titled
     * system_cache and sized with sizeOf of each path that still exists.
     */
    private void cleanSystemCache(Set<String> targetPaths) {
        long totalSize = 0L;
        JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 7;
        item.ignoredPaths = targetPaths;
        item.path = context.getResources().getString(R.string.system_cache);
        for (String ignoredPath : targetPaths) {
            File ignoredFile = new File(ignoredPath);
            if (ignoredFile.exists()) {
                totalSize += sizeOf(ignoredFile);
            }
        }
        item.size = totalSize;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * True when some residual rule key matches base via JunkCleanHelper.keyMatches and one of its
     * AppPathInfo paths names an installed package. scanJsonRules checks it just before each
     * residual post. Any exception, such as a bad cast, is printed and gives false.
     */
    private boolean matchesAnyRule(String base) {
        try {
            for (Object keyObj : residualRules.keySet()) {
                String key = (String) keyObj;
                if (JunkCleanHelper.keyMatches(base, key)) {
                    List paths = (List) residualRules.get(key);
                    for (Object pathInfoObj : paths) {
                        AppPathInfo pathInfo = (AppPathInfo) pathInfoObj;
                        // The first installed owner found returns at once; keys whose entries name
                        // no installed package fall through to the next key.
                        if (isPackageInstalled(pathInfo.path)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Signals the end of phase 4, under the same newest-and-not-cancelled rule as the other phase
     * signals.
     */
    static void postMainScanDone(JunkScanner scanner) {
        if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
            EventBus.getDefault().post(new IndexHolder(4));
        }
    }

    /**
     * Used for hidden clean rules. It adds each file whose path ends with the decoded suffix, and
     * adds a directory itself only when it lists nothing. Example: with a suffix-matching rule/a/b
     * file and an empty rule/c, the entries are that file and rule/c, but not rule or rule/a.
     */
    private void collectFilesRecursive(File path) {
        if (cancelled) {
            return;
        }
        if (path.exists()) {
            if (path.isFile()) {
                if (!TextUtils.isEmpty(path.getAbsolutePath())
                        && path.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                    foundPaths.add(path.getAbsolutePath());
                }
            } else {
                try {
                    File[] subFiles = path.listFiles();
                    if (subFiles != null && subFiles.length > 0) {
                        for (File file : subFiles) {
                            collectFilesRecursive(file);
                        }
                    } else {
                        // An empty directory, or one whose listing returns null, is recorded
                        // itself.
                        foundPaths.add(path.getAbsolutePath());
                    }
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * One type 6 aggregate with temp file paths in tempPaths, sized with File.length of each
     * existing file and posted even at 0.
     */
    private void cleanTempFiles(Set<String> targetPaths) {
        long size = 0L;
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 6;
        item.tempPaths = targetPaths;
        item.path = context.getResources().getString(R.string.tempFiles);
        for (String path : targetPaths) {
            File file = new File(path);
            if (file.exists()) {
                size += file.length();
            }
        }
        item.size = size;
        item.level = 2;
        postJunkItem(item);
    }

    /**
     * Decides whether a name, or a list of names, is an installed package key. Without the decoded
     * separator it is a direct containsKey on a non-empty name, and null or empty gives false.
     * With the separator, the first non-empty, trimmed piece that is an installed key returns
     * true.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        if (TextUtils.isEmpty(packageName) || packageName.indexOf(StringDecoder.decode("")) == -1) {
            isInstalled = !TextUtils.isEmpty(packageName) && installedPackages.containsKey(packageName);
        } else {
            String[] parts = packageName.split("");
            if (parts != null) {
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part) && installedPackages.containsKey(part.trim())) {
                        return true;
                    }
                }
            }
        }
        return isInstalled;
    }

    // 扫描缓存文件
    static void scanInstalledCaches(JunkScanner scanner) {
        // Resets the counters the wait loop reads and stamps startTime. On API 22 or lower it
        // requests stats for every installed package; on newer versions it sets scanFinished at
        // once, so the wait ends immediately. Any failure also marks the scan finished.
        try {
            // scanFinished must be false before the requests go out; otherwise the wait loop in
            // ProcessCheckTask would not wait at all.
            scanner.scanFinished = false;
            scanner.junkCount = 0L;
            scanner.sizeTotal = 0L;
            scanner.scannedCount = 0;
            scanner.startTime = System.currentTimeMillis();
            // isStatsAvailable is false, so only the version check can open this branch.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || isStatsAvailable(scanner.context)) {
                for (String pkg : (Set<String>) scanner.installedPackages.keySet()) {
                    if (scanner.cancelled) {
                        return;
                    }
                    scanner.requestPackageStats(pkg);
                }
            } else {
                scanner.scanFinished = true;
            }
        } catch (Exception ex) {
            scanner.scanFinished = true;
            ex.printStackTrace();
        }
    }

    /**
     * Adds every file and every directory under root, including root itself. Each directory is
     * added after its contents; for example, root/a.txt gives a.txt and then root. A cancelled
     * scan stops adding.
     */
    private void collectAllFiles(File root) {
        if (cancelled) {
            return;
        }
        if (root.exists()) {
            if (root.isFile()) {
                foundPaths.add(root.getAbsolutePath());
            } else {
                try {
                    File[] files = root.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            collectAllFiles(file);
                        }
                    }
                    // An OutOfMemoryError while listing skips this add as well, so that directory
                    // is left out.
                    foundPaths.add(root.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                }
            }
        }
    }

    /**
     * Aggregate of leftover cache folders gathered by scanTencentCache, with kind 2 and apkPaths
     * like cleanEmptyFolders but its own title. Nothing is posted for an empty set.
     */
    private void cleanUnityFolders(Set<String> paths) {
        if (paths.size() == 0) {
            return;
        }
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = 2;
        item.apkPaths = paths;
        item.path = context.getResources().getString(R.string.unity_3d_folder);
        long size = 0L;
        for (String s : paths) {
            File dir = new File(s);
            if (dir.exists()) {
                size += sizeOf(dir);
            }
        }
        item.size = size;
        item.level = 2;
        // Unlike the empty-folder aggregate, this one is posted only when the measured total is
        // positive.
        if (size > 0) {
            postJunkItem(item);
        }
    }

    /**
     * True for a directory with no entries, and also when listFiles returns null (missing path,
     * plain file, unreadable) or runs out of memory. So !isEmptyDir is a combined test for an
     * existing, readable, non-empty directory.
     */
    private static boolean isEmptyDir(String targetPath) {
        boolean empty = true;
        try {
            File[] files = new File(targetPath).listFiles();
            if (files != null && files.length != 0) {
                empty = false;
            }
        } catch (OutOfMemoryError e) {
        }
        return empty;
    }

    // 按偏好设置中记录的包名和残留规则扫描
    static void scanJsonRules(JunkScanner scanner) throws JSONException {
        // Two passes, each stopping when cancelled: saved JSON rules from preferences, then
        // residual rules. A malformed JSON string throws JSONException to PreferenceScanTask,
        // which also skips the residual pass.
        Map<String, String> unmatchedPaths = new HashMap();
        if (scanner.cancelled) {
            return;
        }
        SharedPreferences prefs = CrystalCleanApplication.getInstance().getPreferences();
        String jsonData = prefs.getString(CrystalCleanApplication.rulesPrefKey, StringDecoder.decode(""));
        // The stored string must be non-empty and differ from a decoded default before it is
        // parsed as a JSON array. Each element needs both decoded fields, or getString throws.
        if (!TextUtils.isEmpty(jsonData) && !jsonData.equals(StringDecoder.decode(""))) {
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject rule = jsonArray.getJSONObject(i);
                String ruleKey = rule.getString(StringDecoder.decode(""));
                String ruleLabel = rule.getString(StringDecoder.decode(""));
                // Only keys absent from the application's cache map are kept, each mapped to its
                // label; a repeated key keeps its last label.
                if (!CrystalCleanApplication.getInstance().getCacheMap().containsKey(ruleKey)) {
                    unmatchedPaths.put(ruleKey, ruleLabel);
                }
            }
        }
        for (String unmatchedKey : unmatchedPaths.keySet()) {
            if (scanner.cancelled) {
                return;
            }
            if (!TextUtils.isEmpty(unmatchedKey)) {
                String packageKey = unmatchedKey.trim();
                if (unmatchedPaths.get(packageKey) != null) {
                    String label = unmatchedPaths.get(packageKey);
                    // For saved keys with package rules, a rule whose path is whitelisted on any
                    // root is skipped.
                    if (scanner.packageRules.containsKey(packageKey)) {
                        for (PackageRule rule : scanner.packageRules.get(packageKey)) {
                            Integer matched = null;
                            for (String storageRoot : scanner.storageRoots) {
                                if (scanner.matchesRules(storageRoot + rule.relativePath, null)) {
                                    matched = 1;
                                    break;
                                }
                            }
                            if (matched == null) {
                                // A rule with size 0 names a fixed path, reported as a residual on
                                // each root where it exists, with the saved key and its label.
                                if (rule.size == 0) {
                                    scanner.notifyPathScanned(rule.relativePath);
                                    for (String root : scanner.storageRoots) {
                                        File file = new File(root + rule.relativePath);
                                        long fileSize = sizeOf(file);
                                        if (file.exists()) {
                                            scanner.postCacheItem(file, packageKey, label, fileSize);
                                        }
                                    }
                                    continue;
                                }
                                // Other rules are tested against the whitelist as patterns, using
                                // the key's rule list, before cleanRuleFilesWithType expands them.
                                for (String storageRoot : scanner.storageRoots) {
                                    if (scanner.matchesRules(storageRoot + rule.relativePath,
                                            scanner.packageRules.get(packageKey))) {
                                        matched = 1;
                                        break;
                                    }
                                }
                                if (matched == null) {
                                    try {
                                        scanner.cleanRuleFilesWithType(rule, packageKey, label);
                                    } catch (Exception ex) {
                                        try {
                                            ex.printStackTrace();
                                        } catch (Exception ex2) {
                                            ex2.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Residual rules: a key is skipped when it is empty, has no rule list, is whitelisted on
        // any root, or shows an installed owner among its AppPathInfo entries.
        for (String residualKey : (Set<String>) scanner.residualRules.keySet()) {
            Integer matched = null;
            if (scanner.cancelled) {
                return;
            }
            if (TextUtils.isEmpty(residualKey)) {
                continue;
            }
            String key = residualKey.trim();
            if (scanner.residualRules.get(key) == null) {
                continue;
            }
            for (String storageRoot : scanner.storageRoots) {
                if (scanner.matchesRules(storageRoot + key, null)) {
                    matched = 1;
                    break;
                }
            }
            if (matched != null) {
                continue;
            }
            for (AppPathInfo pathInfo : (List<AppPathInfo>) scanner.residualRules.get(key)) {
                // A key in which the decoded marker occurs more than once stops the owner check at
                // once, since its first and last positions differ. Such keys go straight to
                // pattern matching below.
                if (key.indexOf(StringDecoder.decode("")) != -1
                        && key.lastIndexOf(StringDecoder.decode("")) != key.indexOf(StringDecoder.decode(""))) {
                    break;
                }
                if (scanner.isPackageInstalled(pathInfo.path)) {
                    matched = 1;
                    break;
                }
                if (!TextUtils.isEmpty(pathInfo.packageName)) {
                    String lowerName = pathInfo.packageName.trim().toLowerCase();
                    // The owner also counts as installed when the lowercased packageName equals
                    // one of installedPackages' label values.
                    matched = !TextUtils.isEmpty(lowerName) && scanner.installedPackages.containsValue(lowerName)
                            ? Integer.valueOf(1) : null;
                    if (matched != null) {
                        break;
                    }
                }
            }
            if (matched != null) {
                continue;
            }
            for (String storageRoot : scanner.storageRoots) {
                String path = storageRoot + File.separator + key;
                List<String> targetFiles = new ArrayList();
                // Keys with several markers: the part of path before the first marker is the
                // prefix, and the parent of that prefix is listed. Each child whose absolute path
                // matches the path with the marker removed, used as a regex, becomes a target.
                if (path.indexOf(StringDecoder.decode("")) != -1
                        && key.lastIndexOf(StringDecoder.decode("")) != key.indexOf(StringDecoder.decode(""))) {
                    String secondLabel = path.substring(path.indexOf(StringDecoder.decode("")))
                            .replace(StringDecoder.decode(""), "");
                    String parentPath = path.substring(0, path.indexOf(StringDecoder.decode("")));
                    String pattern = path.replace(StringDecoder.decode(""), "");
                    if ((File.separator + key).split(StringDecoder.decode("")) != null) {
                        try {
                            // The parent is the prefix cut after its last separator, so the
                            // listing starts one level above the marked segment.
                            File parent = new File(parentPath.substring(0, parentPath.lastIndexOf(File.separator) + 1));
                            File[] childFiles = parent.listFiles();
                            if (childFiles != null && childFiles.length != 0) {
                                for (File child : childFiles) {
                                    if (scanner.cancelled) {
                                        return;
                                    }
                                    if (child != null && child.exists()) {
                                        Pattern childPattern = Pattern.compile(pattern);
                                        if (childPattern.matcher(child.getAbsolutePath()).find()) {
                                            secondLabel = child.getAbsolutePath().substring(parentPath.length());
                                            // The text after the prefix is treated as a package
                                            // name, and children whose name is installed are left
                                            // out.
                                            if (!scanner.isPackageInstalled(secondLabel)) {
                                                targetFiles.add(child.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                                try {
                                    if (targetFiles.size() > 0) {
                                        for (String targetPath : targetFiles) {
                                            File targetFile = new File(targetPath);
                                            if (targetFile.exists()) {
                                                // The progress event carries the rule path, not the
                                                // matched child.
                                                scanner.notifyPathScanned(path);
                                                scanner.postCacheItem(targetFile, secondLabel,
                                                        scanner.context.getResources().getString(R.string.mobisystems_residual_files),
                                                        sizeOf(targetFile));
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (OutOfMemoryError e) {
                        }
                    }
                } else {
                    // Keys with a single marker: each entry under the prefix is tested against a
                    // pattern built from the key's segments, and a match rebuilds a concrete path.
                    // Example: segments data, a wildcard segment and cache, with an entry named
                    // foo, give data, foo and cache joined with the decoded separator after the
                    // storage root.
                    if (path.indexOf(StringDecoder.decode("")) != -1) {
                        String mainRoot = path.substring(0, path.indexOf(StringDecoder.decode("")));
                        String[] pathParts = (File.separator + key).split(StringDecoder.decode(""));
                        if (pathParts == null) {
                            continue;
                        }
                        try {
                            File mainRootFile = new File(mainRoot);
                            File[] subFiles = mainRootFile.listFiles();
                            if (subFiles != null && subFiles.length != 0) {
                                for (File subFile : subFiles) {
                                    if (scanner.cancelled) {
                                        return;
                                    }
                                    if (subFile != null && subFile.exists()) {
                                        String relativePath = scanner.storageHelper.stripPrefix(scanner.storageRoots,
                                                subFile.getAbsolutePath());
                                        StringBuilder steppingBuilder = new StringBuilder();
                                        for (int i = 0; i < pathParts.length; ++i) {
                                            if (scanner.cancelled) {
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(pathParts[i])) {
                                                // The pattern includes segments up to and including
                                                // the first one that starts with the marker, so it
                                                // only constrains the level being listed.
                                                steppingBuilder.append(StringDecoder.decode("") + pathParts[i]);
                                            }
                                            if (pathParts[i].startsWith(StringDecoder.decode(""))) {
                                                break;
                                            }
                                        }
                                        Pattern stepPattern = Pattern.compile(steppingBuilder.toString()
                                                .replace(StringDecoder.decode(""), ""));
                                        // The match is tested against the entry's path with its
                                        // storage root stripped by stripPrefix.
                                        if (stepPattern.matcher(relativePath).find()) {
                                            StringBuilder stepBuilder = new StringBuilder();
                                            String[] resolvedParts = new String[pathParts.length];
                                            for (int i = 0; i < pathParts.length; ++i) {
                                                if (scanner.cancelled) {
                                                    return;
                                                }
                                                // Every segment starting with the marker is replaced
                                                // by the entry's name, and other segments are copied
                                                // unchanged.
                                                if (!TextUtils.isEmpty(pathParts[i])
                                                        && pathParts[i].startsWith(StringDecoder.decode(""))) {
                                                    resolvedParts[i] = subFile.getName();
                                                } else {
                                                    resolvedParts[i] = pathParts[i];
                                                }
                                            }
                                            for (String piece : resolvedParts) {
                                                if (!TextUtils.isEmpty(piece)) {
                                                    stepBuilder.append(StringDecoder.decode("") + piece);
                                                }
                                            }
                                            targetFiles.add(storageRoot + stepBuilder.toString());
                                        }
                                    }
                                }
                            }
                        } catch (OutOfMemoryError e) {
                        }
                    }
                    // Each existing target is reported with the first non-null AppPathInfo's path
                    // as name and its packageName as label. Nothing is posted if matchesAnyRule
                    // finds an installed owner for the key.
                    if (targetFiles.size() > 0) {
                        for (String targetPath : targetFiles) {
                            File targetFile = new File(targetPath);
                            if (targetFile.exists()) {
                                scanner.notifyPathScanned(path);
                                long size = sizeOf(targetFile);
                                AppPathInfo info = null;
                                Iterator infoIterator = ((List) scanner.residualRules.get(key)).iterator();
                                // The empty loop body advances to the first non-null AppPathInfo.
                                // info stays null, and nothing is posted, when the list has none.
                                while (infoIterator.hasNext() && (info = (AppPathInfo) infoIterator.next()) == null) {
                                }
                                if (info != null && !scanner.matchesAnyRule(key)) {
                                    scanner.postCacheItem(targetFile, info.path, info.packageName, size);
                                }
                            }
                        }
                    } else {
                        // With no targets, including keys without a marker, the literal path is
                        // checked under the same rules.
                        File targetFile = new File(path);
                        if (targetFile.exists()) {
                            scanner.notifyPathScanned(path);
                            long size = sizeOf(targetFile);
                            AppPathInfo info = null;
                            Iterator infoIterator = ((List) scanner.residualRules.get(key)).iterator();
                            while (infoIterator.hasNext() && (info = (AppPathInfo) infoIterator.next()) == null) {
                            }
                            if (info != null && !scanner.matchesAnyRule(key)) {
                                scanner.postCacheItem(targetFile, info.path, info.packageName, size);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Signals the end of phase 3, under the same newest-and-not-cancelled rule.
     */
    static void postPreferenceScanDone(JunkScanner scanner) {
        if (scanner.instanceId == instanceCounter && !scanner.cancelled) {
            EventBus.getDefault().post(new IndexHolder(3));
        }
    }

    /**
     * Turns the saved JunkGroup list from ItemListLoader into one aggregate item. An empty list
     * posts nothing and leaves foundPaths as it was.
     */
    private void scanSavedRecords() {
        cacheTotalSize = 0L;
        ArrayList junkItems = ItemListLoader.loadItems(context);
        if (junkItems.size() > 0) {
            // A fresh set, because the previous one may belong to an already posted rule item.
            foundPaths = new HashSet();
            for (Object junkItemObj : junkItems) {
                JunkGroup junkItem = (JunkGroup) junkItemObj;
                if (cancelled) {
                    return;
                }
                if (junkItem != null && !TextUtils.isEmpty(junkItem.name)) {
                    File itemFile = new File(junkItem.name);
                    if (itemFile.exists()) {
                        cacheTotalSize += sizeOf(itemFile);
                        if (itemFile.isDirectory()) {
                            collectFiles(junkItem.name, junkItem, junkItem.visible);
                            // Directories are collected through collectFiles. Locked directories
                            // are also added as a whole, and a saved plain file is added directly.
                            if (junkItem.locked) {
                                foundPaths.add(junkItem.name);
                            }
                        } else {
                            foundPaths.add(junkItem.name);
                        }
                    }
                }
            }
            // One type 2, kind 41 item is posted when anything was collected, sized by
            // cacheTotalSize.
            if (foundPaths.size() > 0) {
                JunkItem item = new JunkItem(2, null, 0L, null, 2, true, null, "", "", null);
                item.kind = 41;
                item.matchedTags = foundPaths;
                item.size = cacheTotalSize;
                item.level = 2;
                postJunkItem(item);
            }
        }
    }

    /**
     * Checks one fixed decoded folder on each root. When installed packages match the decoded
     * pattern, the folder is reported as app cache; otherwise it is reported as a residual under a
     * fixed label.
     */
    private void scanDegooCache() {
        List degooPackages = new ArrayList();
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                degooPackages.add(pkg);
            }
        }
        if (degooPackages.size() > 0) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    // The same folder is posted once for each matching package, so two matching
                    // apps produce two items for one path.
                    for (String pkg : (List<String>) degooPackages) {
                        addGameCacheItem(target, "", pkg, context.getString(R.string.degoo_game_cache), true);
                    }
                }
            }
        } else {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    long size = sizeOf(target);
                    postCacheItem(target, context.getResources().getString(R.string.degoo_game_residual),
                            context.getResources().getString(R.string.degoo_game_residual), size);
                }
            }
        }
    }

    /**
     * Five fixed leftover folders, each reported only when no installed package matched its
     * pattern. A package matching either of the first two patterns sets the flag for the first
     * folder below. Any other package sets at most one of the remaining four flags through the
     * else-if chain, and the first pattern it matches wins.
     */
    private void scanGameResidues() {
        Integer herocraftMatched = null;
        Integer sinyeeMatched = null;
        Integer sixSevenMatched = null;
        Integer greenleafMatched = null;
        Integer mominisMatched = null;
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            if (!JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)
                    && !JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                    sinyeeMatched = 1;
                } else if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                    mominisMatched = 1;
                } else if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                    herocraftMatched = 1;
                } else {
                    greenleafMatched = JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : greenleafMatched;
                }
            } else {
                sixSevenMatched = 1;
            }
        }
        // A null flag means no installed owner was seen, so each block below runs only for folders
        // whose pattern matched nothing.
        if (sixSevenMatched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.sixseven_game_cache),
                            context.getResources().getString(R.string.sixseven_game_cache), sizeOf(target));
                }
            }
        }
        if (sinyeeMatched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.sinyee_residual),
                            context.getResources().getString(R.string.sinyee_residual), sizeOf(target));
                }
            }
        }
        if (mominisMatched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.mominis_residual),
                            context.getResources().getString(R.string.mominis_residual), sizeOf(target));
                }
            }
        }
        if (herocraftMatched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.herocraft_residual),
                            context.getResources().getString(R.string.herocraft_residual), sizeOf(target));
                }
            }
        }
        if (greenleafMatched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.greenleaf_translator),
                            context.getResources().getString(R.string.greenleaf_translator), sizeOf(target));
                }
                // The last flag guards a second folder as well, checked on the same root.
                target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.greenleaf_translator),
                            context.getResources().getString(R.string.greenleaf_translator), sizeOf(target));
                }
            }
        }
    }

    /**
     * Ownership here is a startsWith test on the lowercased package name against a decoded prefix;
     * null keys never match. The folder is reported only with no owner.
     */
    private void scanPokercityResidual() {
        Integer matched = null;
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            boolean pathMatches = pkg == null ? false : pkg.toLowerCase().startsWith(StringDecoder.decode(""));
            if (pathMatches) {
                matched = 1;
            }
        }
        if (matched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.pokercity_residual),
                            context.getResources().getString(R.string.pokercity_residual), sizeOf(target));
                }
            }
        }
    }

    /**
     * Reports one fixed folder per root under a game-cache label, but only when no installed
     * package matches the decoded pattern.
     */
    private void scanYodawnlaCache() {
        Integer matched = null;
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                matched = 1;
            }
        }
        if (matched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.yodawnla_game_cache),
                            context.getResources().getString(R.string.yodawnla_game_cache), sizeOf(target));
                }
            }
        }
    }

    /**
     * Same shape as scanYodawnlaCache, for another pattern, folder and label.
     */
    private void scanGameloftCache() {
        Integer matched = null;
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                matched = 1;
            }
        }
        if (matched == null) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.gameloft_game_cache),
                            context.getResources().getString(R.string.gameloft_game_cache), sizeOf(target));
                }
            }
        }
    }

    /**
     * True if any installed package matches one decoded pattern. scanAllRules checks a fixed
     * folder only when this is false.
     */
    private boolean anyRuleMatches() {
        boolean matched = false;
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            matched = JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg) ? true : matched;
        }
        return matched;
    }

    /**
     * Handles one app through two flags. With neither the exact package key nor a pattern match,
     * two folders are reported on each root. With the exact key but no pattern match, one folder
     * is reported. With a pattern match, nothing is reported.
     */
    private void scanAuraCache() {
        Integer auraInstalled;
        if (installedPackages.containsKey(StringDecoder.decode(""))) {
            auraInstalled = 1;
        } else {
            auraInstalled = null;
        }
        Integer auraMatched = null;
        Integer tuomiMatched = null;
        for (String pkg : (Set<String>) installedPackages.keySet()) {
            auraMatched = JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : auraMatched;
            tuomiMatched = !JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)
                    && !JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg) ? tuomiMatched : Integer.valueOf(1);
        }
        // A separate flag, set by either of two further patterns, guards one more folder.
        if (tuomiMatched == null) {
            for (String root : storageRoots) {
                File target = new File(root + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.tuomi_game),
                            context.getResources().getString(R.string.tuomi_game), sizeOf(target));
                }
            }
        }
        // Neither flag set: both folders are checked on each root.
        if (auraInstalled == null && auraMatched == null) {
            for (String root : storageRoots) {
                String auraPath = root + StringDecoder.decode("");
                String auraExtraPath = root + StringDecoder.decode("");
                File target = new File(auraPath);
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.aura_game_cache),
                            context.getResources().getString(R.string.aura_game_cache), sizeOf(target));
                }
                target = new File(auraExtraPath);
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.aura_game_cache),
                            context.getResources().getString(R.string.aura_game_cache), sizeOf(target));
                }
            }
        } else if (auraInstalled != null && auraMatched == null) {
            // Exact key installed but no pattern match: only this single folder is checked.
            for (String root : storageRoots) {
                File target = new File(root + StringDecoder.decode(""));
                if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    postCacheItem(target, context.getResources().getString(R.string.aura_game_cache),
                            context.getResources().getString(R.string.aura_game_cache), sizeOf(target));
                }
            }
        }
    }

    // 扫描QQ游戏的残留
    private void scanQqGameResidual() {
        // Two checks share one try. Any exception ends the method and skips whichever check has
        // not run yet.
        try {
            int qqMatches = 0;
            int otherMatches = 0;
            for (String pkg : (Set<String>) installedPackages.keySet()) {
                if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)
                        || JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg)) {
                    qqMatches++;
                }
                otherMatches = JunkCleanHelper.pathMatches(StringDecoder.decode(""), pkg) ? otherMatches + 1 : otherMatches;
            }
            // When no installed package matches either of the first two patterns, a fixed folder
            // is reported first.
            if (qqMatches == 0) {
                for (String root : storageRoots) {
                    File target = new File(root + File.separator + StringDecoder.decode(""));
                    if (target.exists() && target.isDirectory() && !isEmptyDir(target.getAbsolutePath())
                            && !matchesRules(target.getAbsolutePath(), null)) {
                        notifyPathScanned(target.getAbsolutePath());
                        postCacheItem(target, context.getResources().getString(R.string.qq_game_residual),
                                context.getResources().getString(R.string.qq_game_residual), sizeOf(target));
                    }
                    // Each child folder is then reported unless a decoded prefix plus its name is
                    // an installed key, or it is empty or whitelisted.
                    File subRoot = new File(root + File.separator + StringDecoder.decode(""));
                    if (subRoot.exists() && subRoot.isDirectory()) {
                        for (File file : subRoot.listFiles()) {
                            if (file != null && file.isDirectory()
                                    && !installedPackages.keySet().contains(StringDecoder.decode("") + file.getName())
                                    && !isEmptyDir(file.getAbsolutePath()) && !matchesRules(file.getAbsolutePath(), null)) {
                                notifyPathScanned(file.getAbsolutePath());
                                postCacheItem(file, context.getResources().getString(R.string.qq_game_residual),
                                        context.getResources().getString(R.string.qq_game_residual), sizeOf(file));
                            }
                        }
                    }
                }
            }
            // When no installed package matches the third pattern, child folders under another
            // root whose names match that pattern are reported with a fixed label.
            if (otherMatches == 0) {
                for (String root : storageRoots) {
                    File childRoot = new File(root + StringDecoder.decode(""));
                    if (childRoot.exists() && childRoot.isDirectory() && !isEmptyDir(childRoot.getAbsolutePath())
                            && !matchesRules(childRoot.getAbsolutePath(), null)) {
                        File[] files2 = childRoot.listFiles();
                        if (files2 != null && files2.length > 0) {
                            for (File file2 : files2) {
                                if (file2 == null || !file2.exists() || !file2.isDirectory()
                                        || isEmptyDir(file2.getAbsolutePath())
                                        || matchesRules(file2.getAbsolutePath(), null)
                                        || !JunkCleanHelper.pathMatches(StringDecoder.decode(""), file2.getName())) {
                                    continue;
                                }
                                notifyPathScanned(file2.getAbsolutePath());
                                postCacheItem(file2, context.getResources().getString(R.string.mobisystems_residual_files),
                                        context.getResources().getString(R.string.mobisystems_residual_files), sizeOf(file2));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Depth below the storage root, counted as the number of pieces from split on the separator,
     * leading empty piece included. Example: with root "/storage/emulated/0",
     * "/storage/emulated/0/a/b" leaves "/a/b", which splits into "", "a" and "b" for a depth of 3.
     * Missing paths and errors give 0.
     */
    protected final int countPathDepth(File path) {
        try {
            if (path != null && path.exists()) {
                String absolutePath = path.getAbsolutePath();
                if (storageRoots != null) {
                    for (String root : storageRoots) {
                        if (absolutePath.indexOf(root) != -1) {
                            absolutePath = absolutePath.substring(root.length());
                            break;
                        }
                    }
                }
                // The root itself leaves "", which splits into one empty piece and gives depth 1,
                // not 0.
                String[] parts = absolutePath.split(File.separator);
                return parts != null ? parts.length : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Signals the end of phase 2, under the same newest-and-not-cancelled rule.
     */
    public final void postGameScanDone() {
        if (instanceId == instanceCounter && !cancelled) {
            EventBus.getDefault().post(new IndexHolder(2));
        }
    }

    /**
     * Expands a pattern rule for an installed app. Existing targets are posted as type 2, kind 0
     * app cache items with the rule path as summary. Rules whose relativePath lacks the decoded
     * marker are ignored.
     */
    protected final void cleanRuleFiles(PackageRule rule) {
        if (cancelled || rule.relativePath.indexOf(StringDecoder.decode("")) == -1) {
            return;
        }
        String left = rule.relativePath.substring(0, rule.relativePath.indexOf(StringDecoder.decode("")));
        String[] right = rule.relativePath.split(StringDecoder.decode(""));
        if (right == null) {
            return;
        }
        for (String leftRoot : storageRoots) {
            if (cancelled) {
                return;
            }
            String rootedLeft = leftRoot + left;
            File file = new File(rootedLeft);
            if (!file.exists()) {
                continue;
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            int count = files.length;
            for (int index = 0; index < count; index++) {
                File child = files[index];
                if (cancelled) {
                    return;
                }
                if (child == null || !child.exists()) {
                    continue;
                }
                // For each entry under root plus the prefix, the root-relative path is what the
                // pattern must find a match in.
                String relativePath = storageHelper.stripPrefix(storageRoots, child.getAbsolutePath());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < right.length; i++) {
                    if (cancelled) {
                        return;
                    }
                    if (!TextUtils.isEmpty(right[i])) {
                        sb.append(StringDecoder.decode("") + right[i]);
                    }
                    // The loop breaks after appending, so the first wildcard segment is still part
                    // of the pattern.
                    if (right[i].startsWith(StringDecoder.decode(""))) {
                        break;
                    }
                }
                // Entries that do not match are skipped before any path is rebuilt.
                if (!Pattern.compile(sb.toString().replace(StringDecoder.decode(""), "")).matcher(relativePath).find()) {
                    continue;
                }
                StringBuilder stepBuilder = new StringBuilder();
                String[] stepArr = new String[right.length];
                for (int i2 = 0; i2 < right.length; i2++) {
                    if (cancelled) {
                        return;
                    }
                    // Segments starting with the marker are replaced by the entry's name, turning
                    // the pattern into one concrete path per matching entry.
                    if (!TextUtils.isEmpty(right[i2]) && right[i2].startsWith(StringDecoder.decode(""))) {
                        stepArr[i2] = child.getName();
                    } else {
                        stepArr[i2] = right[i2];
                    }
                }
                for (String stepPart : stepArr) {
                    if (!TextUtils.isEmpty(stepPart)) {
                        stepBuilder.append(StringDecoder.decode("") + stepPart);
                    }
                }
                // The rebuilt path is resolved under the same root, and a target that does not
                // exist is skipped.
                File target = new File(leftRoot + stepBuilder.toString());
                if (!target.exists()) {
                    continue;
                }
                String appName = rule.appName;
                String packageName = rule.packageName;
                String kind = rule.cacheKind;
                String rulePath = rule.relativePath;
                Integer special;
                // specialFlag 1 makes the item special and picks 2 for the fifth constructor
                // argument; any other value gives 1.
                if (1 == rule.specialFlag) {
                    special = 1;
                } else {
                    special = null;
                }
                left = appName;
                if (TextUtils.isEmpty(appName)) {
                    left = AppUtils.getInstalledAppLabel(context, packageName);
                    if (TextUtils.isEmpty(left)) {
                        left = StringDecoder.decode("");
                    }
                }
                // The label follows the same fallback as addGameCacheItem: rule app name, then
                // installed label, then a decoded default, plus junk_suffix.
                JunkItem item = new JunkItem(2, null, 0L, packageName, special != null ? 2 : 1, special != null, kind,
                        AppUtils.sanitizeControlChars(left).replaceAll("", "") + context.getString(R.string.junk_suffix),
                        target.getAbsolutePath(), null);
                item.kind = 0;
                item.summary = rulePath;
                item.hasSubEntries = true;
                long size = sizeOf(target);
                item.size = size;
                // As in addGameCacheItem, directories need at least one entry and files a positive
                // size.
                if (target.isDirectory()) {
                    try {
                        File[] subFiles = target.listFiles();
                        if (subFiles != null && subFiles.length > 0) {
                            postJunkItem(item);
                        }
                    } catch (OutOfMemoryError e) {
                    }
                } else if (size > 0L) {
                    postJunkItem(item);
                }
            }
        }
    }

    // 规则扫描
    protected final void cleanRuleFilesWithType(PackageRule rule, String tag, String extra) {
        // Same expansion as cleanRuleFiles. Each existing target is posted through postCacheItem
        // with the caller's tag and extra; scanJsonRules uses it for saved keys. An
        // OutOfMemoryError ends the current root only.
        if (cancelled || rule.relativePath.indexOf(StringDecoder.decode("")) == -1) {
            return;
        }
        String left = rule.relativePath.substring(0, rule.relativePath.indexOf(StringDecoder.decode("")));
        String[] right = rule.relativePath.split(StringDecoder.decode(""));
        if (right == null) {
            return;
        }
        for (String leftRoot : storageRoots) {
            if (cancelled) {
                return;
            }
            String rootedLeft = leftRoot + left;
            File file = new File(rootedLeft);
            if (!file.exists()) {
                continue;
            }
            try {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                int count = files.length;
                for (int index = 0; index < count; index++) {
                    File child = files[index];
                    if (cancelled) {
                        return;
                    }
                    if (child == null || !child.exists()) {
                        continue;
                    }
                    String relativePath = storageHelper.stripPrefix(storageRoots, child.getAbsolutePath());
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < right.length; i++) {
                        if (cancelled) {
                            return;
                        }
                        if (!TextUtils.isEmpty(right[i])) {
                            sb.append(StringDecoder.decode("") + right[i]);
                        }
                        if (right[i].startsWith(StringDecoder.decode(""))) {
                            break;
                        }
                    }
                    if (!Pattern.compile(sb.toString().replace(StringDecoder.decode(""), "")).matcher(relativePath).find()) {
                        continue;
                    }
                    StringBuilder stepBuilder = new StringBuilder();
                    String[] stepArr = new String[right.length];
                    for (int i2 = 0; i2 < right.length; i2++) {
                        if (cancelled) {
                            return;
                        }
                        if (!TextUtils.isEmpty(right[i2]) && right[i2].startsWith(StringDecoder.decode(""))) {
                            stepArr[i2] = child.getName();
                        } else {
                            stepArr[i2] = right[i2];
                        }
                    }
                    for (String stepPart : stepArr) {
                        if (!TextUtils.isEmpty(stepPart)) {
                            stepBuilder.append(StringDecoder.decode("") + stepPart);
                        }
                    }
                    File target = new File(leftRoot + stepBuilder.toString());
                    if (target.exists()) {
                        postCacheItem(target, tag, extra, sizeOf(target));
                    }
                }
            } catch (OutOfMemoryError e) {
                left = rootedLeft;
            }
        }
    }

    /**
     * Asks the PackageManager for a package's size stats through a method found by reflection; a
     * CacheSizeObserver receives the reply together with runningProcesses. A null name is ignored.
     * Any failure sets scanFinished, which ends the wait in ProcessCheckTask.
     */
    protected final void requestPackageStats(String pkgName) {
        if (pkgName != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Method method = packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""),
                            String.class, Integer.TYPE, IPackageStatsObserver.class);
                    // From API 17 the call takes a user id, computed as myUid() / 100000, because
                    // each Android user owns a block of 100000 uids; uid 1010123 gives user 10.
                    method.invoke(packageManager, pkgName, android.os.Process.myUid() / 100000,
                            new CacheSizeObserver(JunkScanner.this, pkgName, runningProcesses));
                } else {
                    Method method = packageManager.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class,
                            IPackageStatsObserver.class);
                    method.invoke(packageManager, pkgName,
                            new CacheSizeObserver(JunkScanner.this, pkgName, runningProcesses));
                }
            } catch (Exception ex) {
                scanFinished = true;
                ex.printStackTrace();
            }
        }
    }

    /**
     * Walks each entry of one decoded folder on every root, treating the entry name as a package
     * name. For each fixed subfolder, an installed package gets an app cache item, and otherwise
     * the path is gathered in pathSet. It is synchronized on the scanner, as is scanAllRules, so
     * the two threads never replace foundPaths at the same time.
     */
    protected final synchronized void scanTencentCache() {
        Set<String> candidates = new HashSet();
        Set<String> pathSet = new HashSet();
        for (String leftRoot : storageRoots) {
            String left = leftRoot + File.separator + StringDecoder.decode("");
            File rootFile = new File(left);
            if (!rootFile.exists()) {
                continue;
            }
            try {
                File[] files = rootFile.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File file : files) {
                    if (cancelled) {
                        return;
                    }
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    String fileName = file.getName();
                    if (TextUtils.isEmpty(fileName)) {
                        continue;
                    }
                    // The two matcher calls come first. When either posts the entry, the remaining
                    // checks for it are skipped.
                    if (cleanMatchingDirectory(fileName, left, StringDecoder.decode(""),
                            context.getString(R.string.tencent_game_cache),
                            context.getString(R.string.tencent_game_residual))) {
                        continue;
                    }
                    if (cleanMatchingDirectory(fileName, left, StringDecoder.decode(""),
                            context.getString(R.string.tencent_game_cache),
                            context.getString(R.string.qq_game_residual))) {
                        continue;
                    }
                    File parentFile;
                    // An entry matching the pattern whose package is not installed is reported
                    // whole as a useless cache folder.
                    if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), fileName) && !isPackageInstalled(fileName)) {
                        parentFile = new File(left + File.separator + fileName);
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)
                                && !isEmptyDir(parentFile.getAbsolutePath())) {
                            // A fresh foundPaths is filled with every file and folder under the
                            // entry, and the set then goes to the rule item.
                            foundPaths = new HashSet();
                            notifyPathScanned(fileName);
                            collectAllFiles(parentFile);
                            ToggleItem item = new ToggleItem(parentFile.getAbsolutePath(),
                                    context.getString(R.string.useless_game_cache));
                            addRuleItem(foundPaths, parentFile, item);
                        }
                    }
                    // 以下目录都为空时才检查规则目录
                    boolean noExtraDir = true;
                    // Each of the next seven subfolders clears noExtraDir when it has content,
                    // whether it is reported as app cache or gathered as a leftover.
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.image_cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.video_cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.image_cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (!isEmptyDir(parentFile.getAbsolutePath())) {
                            noExtraDir = false;
                        }
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    // The extra subfolder is considered only when all seven were empty or missing
                    // and isExcludedByRule returns true.
                    if (noExtraDir && isExcludedByRule(fileName,
                            StringDecoder.decode("") + File.separator + fileName + StringDecoder.decode(""), leftRoot)) {
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            // On API 23 and later, an installed owner not named by
                            // JunkCleanHelper.getExcludedNames puts the folder in candidates for
                            // the system-cache group, and a missing owner puts it in pathSet. On
                            // older versions only leftovers are gathered.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (!isPackageInstalled(fileName)) {
                                    pathSet.add(parentFile.getAbsolutePath());
                                } else {
                                    Set legacySkipList = JunkCleanHelper.getExcludedNames();
                                    if (!legacySkipList.contains(fileName)) {
                                        candidates.add(parentFile.getAbsolutePath());
                                    }
                                }
                            } else if (!isPackageInstalled(fileName)) {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                    }
                    // specialCacheFound is set by the subfolder checked for special names, and
                    // when that subfolder has content the whole block below is skipped.
                    boolean specialCacheFound = false;
                    if (JunkCleanHelper.isSpecialName(fileName)) {
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (!isEmptyDir(parentFile.getAbsolutePath())) {
                                specialCacheFound = true;
                            }
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                    }
                    if (!specialCacheFound) {
                        if (JunkCleanHelper.pathMatches(StringDecoder.decode(""), fileName)) {
                            parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                            if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                                if (isPackageInstalled(fileName)) {
                                    addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                                } else {
                                    pathSet.add(parentFile.getAbsolutePath());
                                }
                            }
                            parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                            if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                                if (isPackageInstalled(fileName)) {
                                    addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                                } else {
                                    pathSet.add(parentFile.getAbsolutePath());
                                }
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.game_cache), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists()) {
                            if (fileName != null) {
                                try {
                                    fileName.equalsIgnoreCase(context.getPackageName());
                                } catch (Exception e1) {
                                }
                            }
                            if (!matchesRules(parentFile.getAbsolutePath(), null)) {
                                if (isPackageInstalled(fileName)) {
                                    addGameCacheItem(parentFile, "", fileName, context.getString(R.string.image_cache_name), true);
                                } else {
                                    pathSet.add(parentFile.getAbsolutePath());
                                }
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.mi_log_cache), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                        // The excluded-name subfolder can set specialCacheFound too; when it has
                        // content, the last two subfolders in this block are skipped.
                        if (JunkCleanHelper.isExcludedName(fileName)) {
                            parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                            if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                                if (!isEmptyDir(parentFile.getAbsolutePath())) {
                                    specialCacheFound = true;
                                }
                                if (isPackageInstalled(fileName)) {
                                    addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                                } else {
                                    pathSet.add(parentFile.getAbsolutePath());
                                }
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !specialCacheFound && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.cache_name), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                        parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                        if (parentFile.exists() && !specialCacheFound && !matchesRules(parentFile.getAbsolutePath(), null)) {
                            if (isPackageInstalled(fileName)) {
                                addGameCacheItem(parentFile, "", fileName, context.getString(R.string.image_cache_name), true);
                            } else {
                                pathSet.add(parentFile.getAbsolutePath());
                            }
                        }
                    }
                    // The last two subfolders are checked for every entry, whatever the earlier
                    // flags say.
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.test_data_cache), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                    parentFile = new File(left + File.separator + fileName + StringDecoder.decode(""));
                    if (parentFile.exists() && !matchesRules(parentFile.getAbsolutePath(), null)) {
                        if (isPackageInstalled(fileName)) {
                            addGameCacheItem(parentFile, "", fileName, context.getString(R.string.debug_cache), true);
                        } else {
                            pathSet.add(parentFile.getAbsolutePath());
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
            }
        }
        // Leftovers are reported together once the walk ends. An early return on cancel skips both
        // aggregate posts.
        if (pathSet.size() > 0) {
            cleanUnityFolders(pathSet);
        }
        // isStatsAvailable is false, so candidates are posted whenever any were found.
        if (candidates.size() > 0 && !isStatsAvailable(context)) {
            cleanSystemCache(candidates);
        }
    }

    /**
     * Walks directories for scanStorage within a 30-second budget counted from scanStartTime.
     * Directories with entries are descended into and never recorded themselves. Files are sorted
     * by suffix into logFilePaths or tempFilePaths.
     */
    protected final void scanRecursively(File pathFile) {
        if (cancelled) {
            return;
        }
        // The budget is checked at entry and again before each child, so a long walk stops
        // wherever it is when 30 seconds are up.
        if (System.currentTimeMillis() - scanStartTime > 30 * 1000L) {
            return;
        }
        if (pathFile == null || !pathFile.exists()) {
            return;
        }
        if (pathFile.isDirectory()) {
            // Paths containing a decoded marker are skipped, as are depths 0 and above 6. With
            // countPathDepth giving 1 for a root, only five directory levels below it are walked.
            if (pathFile.getPath().contains(StringDecoder.decode("")) || countPathDepth(pathFile) == 0
                    || countPathDepth(pathFile) > 6) {
                return;
            }
            // An OutOfMemoryError while listing leaves items null, and the directory is then
            // handled like an empty one.
            File[] items = null;
            try {
                items = pathFile.listFiles();
            } catch (OutOfMemoryError e) {
            }
            // Two decoded child names are never entered. An exception from one child stops the
            // rest of this directory, and the return after the loop keeps non-empty directories
            // out of emptyDirs.
            try {
                if (items != null && items.length != 0) {
                    for (File file : items) {
                        if (cancelled || System.currentTimeMillis() - scanStartTime > 30 * 1000L) {
                            return;
                        }
                        try {
                            if (file != null && file.exists()
                                    && !file.getName().equals(StringDecoder.decode(""))
                                    && !file.getName().equals(StringDecoder.decode(""))) {
                                scanRecursively(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
            } catch (OutOfMemoryError e) {
                return;
            }
            // An empty folder whose path contains any short-list keyword, ignoring case, is not
            // recorded.
            for (String keyword : StringLists.getShortList()) {
                if (pathFile.getAbsolutePath().toLowerCase().contains(keyword.toLowerCase())) {
                    return;
                }
            }
            // An empty folder is recorded only when it is not whitelisted and its lowercased path
            // lacks the decoded marker.
            if (!matchesRules(pathFile.getAbsolutePath(), null)) {
                Integer excluded = pathFile.getAbsolutePath().toLowerCase().indexOf(StringDecoder.decode("")) == -1
                        ? null : Integer.valueOf(1);
                if (excluded == null) {
                    notifyPathScanned(pathFile.getAbsolutePath());
                    emptyDirs.add(pathFile.getAbsolutePath());
                }
            }
        } else if (pathFile.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
            String path = pathFile.getAbsolutePath();
            List targetList = new ArrayList();
            targetList.add(StringDecoder.decode(""));
            Iterator it = targetList.iterator();
            while (it.hasNext() && !path.contains((String) it.next())) {
            }
            // Every file with the first suffix is recorded as a log file.
            logFilePaths.add(pathFile.getAbsolutePath());
        } else if (pathFile.getAbsolutePath().endsWith(StringDecoder.decode(""))
                || pathFile.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
            // Files with either of two other decoded suffixes are temp files; all other files are
            // ignored.
            tempFilePaths.add(pathFile.getAbsolutePath());
        }
    }

    // 扫描预置规则中的路径
    protected final synchronized void scanAllRules() {
        // Preset rules first. For each rule path on each root that is not whitelisted and exists,
        // a fresh foundPaths is filled and posted as one rule item.
        for (String cleanRule : cleanRules.keySet()) {
            if (cancelled) {
                return;
            }
            Iterator storageps = storageRoots.iterator();
            while (storageps.hasNext()) {
                String storagePoint = (String) storageps.next();
                String path = storagePoint + cleanRule;
                if (!matchesRules(path, null)) {
                    File ruleFile = new File(path);
                    if (!ruleFile.exists()) {
                        continue;
                    }
                    // A new set per rule, because addRuleItem keeps the previous set as
                    // matchedTags.
                    foundPaths = new HashSet();
                    notifyPathScanned(path);
                    // Hidden rules collect only leaves through collectFilesRecursive; the others
                    // collect every file and folder, root included.
                    if (cleanRules.get(cleanRule).hidden) {
                        collectFilesRecursive(ruleFile);
                    } else {
                        collectAllFiles(ruleFile);
                    }
                    // The item is posted even when nothing was collected, sized by the rule root.
                    addRuleItem(foundPaths, ruleFile, cleanRules.get(cleanRule));
                }
            }
        }
        try {
            // An exception from the saved records is swallowed so the fixed checks below still
            // run.
            scanSavedRecords();
        } catch (Exception ex) {
        }
        // A fixed folder is checked only when no installed package matches the decoded pattern.
        if (!anyRuleMatches()) {
            for (String root : storageRoots) {
                File target = new File(root + File.separator + StringDecoder.decode(""));
                if (target.exists() && !isEmptyDir(target.getAbsolutePath())
                        && !matchesRules(target.getAbsolutePath(), null)) {
                    notifyPathScanned(target.getAbsolutePath());
                    long size = sizeOf(target);
                    postCacheItem(target, context.getResources().getString(R.string.icloud_zone_cache),
                            context.getResources().getString(R.string.icloud_zone_cache), size);
                }
            }
        }
        // All fixed checks share one try, so an exception in one skips the rest of them.
        try {
            // 扫描缓存文件
            scanDegooCache();
            scanGameResidues();
            scanPokercityResidual();
            scanGameloftCache();
            scanYodawnlaCache();
            scanPackageDirs(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.weplay_game_cache));
            scanAuraCache();
            scanResidualByPackage(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    context.getResources().getString(R.string.glu_gwallet_residual));
            scanResidualByPackage(StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    context.getResources().getString(R.string.tuyoo_game_residual));
            scanQqGameResidual();
        } catch (Exception ex) {
        }
        // Finally, two decoded folders on each root are listed. Each entry matching the pattern
        // whose name is not an installed package, and that is non-empty and not whitelisted, is
        // reported whole as a useless cache folder.
        for (String root : storageRoots) {
            String firstPath = root + File.separator + StringDecoder.decode("");
            File firstRoot = new File(firstPath);
            if (!firstRoot.exists()) {
                continue;
            }
            File[] subDirs = firstRoot.listFiles();
            if (subDirs == null || subDirs.length == 0) {
                continue;
            }
            for (File subDir : subDirs) {
                if (cancelled) {
                    return;
                }
                if (subDir == null || !subDir.exists()) {
                    continue;
                }
                String name = subDir.getName();
                if (TextUtils.isEmpty(name) || !JunkCleanHelper.pathMatches(StringDecoder.decode(""), name)) {
                    continue;
                }
                if (isPackageInstalled(name)) {
                    continue;
                }
                File gameDir = new File(firstPath + File.separator + name);
                if (gameDir.exists() && !matchesRules(gameDir.getAbsolutePath(), null)
                        && !isEmptyDir(gameDir.getAbsolutePath())) {
                    foundPaths = new HashSet();
                    notifyPathScanned(name);
                    collectAllFiles(gameDir);
                    ToggleItem junkCache = new ToggleItem(gameDir.getAbsolutePath(),
                            context.getString(R.string.useless_game_cache));
                    addRuleItem(foundPaths, gameDir, junkCache);
                }
            }
            // The second folder gets the same treatment under its own decoded pattern.
            String secondPath = root + File.separator + StringDecoder.decode("");
            File secondRoot = new File(secondPath);
            if (secondRoot.exists()) {
                File[] secondDirs = secondRoot.listFiles();
                if (secondDirs != null && secondDirs.length != 0) {
                    for (File subDir : secondDirs) {
                        if (cancelled) {
                            return;
                        }
                        if (subDir == null || !subDir.exists()) {
                            continue;
                        }
                        String name = subDir.getName();
                        if (TextUtils.isEmpty(name) || !JunkCleanHelper.pathMatches(StringDecoder.decode(""), name)) {
                            continue;
                        }
                        if (isPackageInstalled(name)) {
                            continue;
                        }
                        File gameDir = new File(secondPath + File.separator + name);
                        if (gameDir.exists() && !matchesRules(gameDir.getAbsolutePath(), null)
                                && !isEmptyDir(gameDir.getAbsolutePath())) {
                            foundPaths = new HashSet();
                            notifyPathScanned(name);
                            collectAllFiles(gameDir);
                            ToggleItem junkCache = new ToggleItem(gameDir.getAbsolutePath(),
                                    context.getString(R.string.useless_game_cache));
                            addRuleItem(foundPaths, gameDir, junkCache);
                        }
                    }
                }
            }
        }
    }

    // 扫描指定包名的路径
    protected final void scanPackageRules() {
        // For each installed package that has rules, an exception from one rule is printed and the
        // next rule runs.
        for (String packageName : (Set<String>) installedPackages.keySet()) {
            if (cancelled) {
                return;
            }
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            // The key is trimmed before lookup, and both maps are then queried with the trimmed
            // form.
            packageName = packageName.trim();
            if (installedPackages.get(packageName) == null || !packageRules.containsKey(packageName)) {
                continue;
            }
            List<PackageRule> rules = packageRules.get(packageName);
            for (PackageRule rule : rules) {
                Integer matched = null;
                for (String storageRoot : storageRoots) {
                    // A rule whose path is whitelisted on any root is skipped.
                    if (matchesRules(storageRoot + rule.relativePath, null)) {
                        matched = 1;
                        break;
                    }
                }
                if (matched != null) {
                    continue;
                }
                // A rule with size 0 names a fixed path, reported as app cache with the installed
                // label on each root where it exists.
                if (rule.size == 0) {
                    notifyPathScanned(rule.relativePath);
                    for (String root : storageRoots) {
                        File target = new File(root + rule.relativePath);
                        if (target.exists()) {
                            addGameCacheItem(target, AppUtils.getInstalledAppLabel(context, rule.packageName),
                                    rule.packageName, rule.cacheKind, 1 == rule.specialFlag);
                        }
                    }
                    continue;
                }
                for (String root : storageRoots) {
                    // Other rules are tested against the whitelist as patterns using this
                    // package's rule list, then expanded by cleanRuleFiles.
                    if (matchesRules(root + rule.relativePath, packageRules.get(packageName))) {
                        matched = 1;
                        break;
                    }
                }
                if (matched != null) {
                    continue;
                }
                try {
                    cleanRuleFiles(rule);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // 扫描存储空间
    protected final void scanStorage() {
        // Starts the 30-second budget and clears the collectors before any root is walked.
        scanStartTime = System.currentTimeMillis();
        emptyDirs.clear();
        logFilePaths.clear();
        tempFilePaths.clear();
        Set<String> roots = new HashSet();
        // The root set holds the primary external storage plus storageRoots, and as a HashSet it
        // walks a root listed twice only once.
        roots.add(Environment.getExternalStorageDirectory().getPath());
        if (storageRoots != null) {
            for (String storagePoint : storageRoots) {
                roots.add(storagePoint);
            }
        }
        for (String root : roots) {
            if (cancelled) {
                return;
            }
            // Empty, whitelisted and marker-containing roots are skipped, as are roots that are
            // not existing directories.
            if (TextUtils.isEmpty(root) || matchesRules(root, null)
                    || root.toLowerCase().indexOf(StringDecoder.decode("")) != -1) {
                continue;
            }
            File rootFile = new File(root);
            if (!rootFile.exists() || !rootFile.isDirectory()) {
                continue;
            }
            if (rootFile.getPath().contains(StringDecoder.decode(""))) {
                continue;
            }
            try {
                // A root with entries is walked; an empty root is itself recorded as an empty
                // folder.
                if (rootFile.listFiles() != null && rootFile.listFiles().length != 0) {
                    scanRecursively(rootFile);
                    continue;
                }
                notifyPathScanned(root);
                emptyDirs.add(root);
            } catch (OutOfMemoryError e) {
            }
        }
        // Each of the three aggregates is posted only when its set has entries.
        if (emptyDirs.size() > 0) {
            cleanEmptyFolders(emptyDirs);
        }
        if (logFilePaths.size() > 0) {
            cleanLogFiles(logFilePaths);
        }
        if (tempFilePaths.size() > 0) {
            cleanTempFiles(tempFilePaths);
        }
    }

    /**
     * Clears cancellation and resets the one-shot completion guard.
     */
    public final void startScan() {
        cancelled = false;
        processChecked = false;
        // Each phase thread starts unless the matching static JCActivity flag says that phase is
        // already done. A second call on the same scanner throws IllegalThreadStateException for
        // any thread already started.
        if (!JCActivity.memoryChecked) {
            processCheckThread.start();
        }
        if (!JCActivity.adChecked) {
            mainThread.start();
        }
        if (!JCActivity.residualChecked) {
            prefThread.start();
        }
        if (!JCActivity.cacheChecked) {
            gameThread.start();
        }
    }

    /**
     * Marks the scan cancelled and finished. Running threads notice cancelled at their next check,
     * and postJunkItem drops anything they still produce.
     */
    public final void stopScan() {
        cancelled = true;
        scanFinished = true;
        // Posts every phase signal (5, 3, 4, 2), then FinalEmptyMarker and IntHolder(2), so
        // listeners can close all phases at once.
        EventBus.getDefault().post(new IndexHolder(5));
        EventBus.getDefault().post(new IndexHolder(3));
        EventBus.getDefault().post(new IndexHolder(4));
        EventBus.getDefault().post(new IndexHolder(2));
        EventBus.getDefault().post(new FinalEmptyMarker());
        EventBus.getDefault().post(new IntHolder(2));
    }

    /**
     * Debug summary that joins decoded labels with the running-process list, the sizes of the
     * input collections and the stat counters. runningProcesses prints as "null" when the stats
     * phase never started.
     */
    @Override
    public String toString() {
        String result = StringDecoder.decode("");
        result += runningProcesses;
        result += StringDecoder.decode("");
        result += packageRules.size();
        result += StringDecoder.decode("");
        result += residualRules.size();
        result += StringDecoder.decode("");
        result += whitelist.size();
        result += StringDecoder.decode("");
        result += storageRoots.size();
        result += StringDecoder.decode("");
        result += installedPackages.size();
        result += StringDecoder.decode("");
        result += sizeTotal;
        result += StringDecoder.decode("");
        result += scannedCount;
        result += StringDecoder.decode("");
        result += residualPaths.size();
        result += StringDecoder.decode("");
        result += cleanRules.size();
        result += StringDecoder.decode("");
        return result;
    }

}
