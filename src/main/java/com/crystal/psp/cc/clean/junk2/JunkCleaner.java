/*
 * Scans for junk and deletes the files and folders the scan found, driven entirely by EventBus
 * events that a single instance subscribes to when it is built. A JunkReport event waits until the
 * service's cache and rule data are ready and then builds and starts a JunkScanner; JunkListener
 * stops it, and ScanFinished drops it so the next request builds a new one. JunkHolder and
 * CategoryHolder events pick path lists from a junk item and pass each path to deletePath.
 * deletePath first tries a shell command, then falls back to a breadth-first Java deletion,
 * posting throttled progress labels as it goes. deletedCount and deepClean are shared across one
 * deletion run.
 */
package com.crystal.psp.cc.clean.junk2;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.junk.bean.JunkItemNode;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.CategoryHolder;
import com.crystal.psp.cc.clean.junk.model.CleanOverdue;
import com.crystal.psp.cc.clean.junk.model.CleanResult;
import com.crystal.psp.cc.clean.junk.model.CleanTask;
import com.crystal.psp.cc.clean.junk.model.JunkAppGroup;
import com.crystal.psp.cc.clean.junk.model.JunkCallback;
import com.crystal.psp.cc.clean.junk.model.JunkCategory;
import com.crystal.psp.cc.clean.junk.model.JunkDetail;
import com.crystal.psp.cc.clean.junk.model.JunkHolder;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkListener;
import com.crystal.psp.cc.clean.junk.model.JunkReport;
import com.crystal.psp.cc.clean.junk.model.NameHolder;
import com.crystal.psp.cc.clean.junk.model.ScanFinished;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.core.event.FinalEmptyMarker;
import com.crystal.psp.cc.clean.core.event.IndexHolder;
import com.crystal.psp.cc.clean.core.event.IntHolder;
import com.crystal.psp.cc.clean.core.event.ScanResult;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;
import com.crystal.psp.cc.clean.storage.util.FileRecordStore;
import com.crystal.psp.cc.clean.storage.util.ScanManager;
import com.crystal.psp.cc.clean.storage.util.JunkCleanHelper;
import com.crystal.psp.cc.clean.storage.util.ShellUtil;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class JunkCleaner {
    private static final String TAG = JunkCleaner.class.getSimpleName();
    JunkScanner scanner = null;
    List storageRoots;
    JunkItemNode rootNode = new JunkItemNode();
    boolean deepClean = false;
    /**
     * Volatile because the stop handler sets it while startScanWhenReady may be polling it on
     * another thread.
     */
    private volatile boolean stopped = false;
    /**
     * Counts shell deletions, files and folders within a run; it is reset only by the JunkHolder
     * handler and drives the progress throttle together with progressInterval.
     */
    private int deletedCount = 0;
    /**
     * With the value 10, progress is posted at counts 10, 20, 30 and so on.
     */
    private int progressInterval = 10;
    /**
     * Static switch that must be true for deletePath to try the shell command; otherwise only the
     * Java fallback runs.
     */
    public static boolean deleteEnabled = false;
    private CrystalCleanLocalService service;
    DeviceStateHelper storageHelper = null;
    private static JunkCleaner instance = null;

    /**
     * Posts a NameHolder labelled with the given path, and is synchronized so labels are posted
     * one at a time.
     */
    private synchronized void publishProgress(String description) {
        NameHolder event = new NameHolder();
        event.setLabel(description);
        EventBus.getDefault().post(event);
    }

    /**
     * Removes one path in two stages. First, on API 14 and later, outside deep mode and with
     * deleteEnabled set, a shell command built from a decoded prefix and the quoted path runs if
     * the path is non-blank and exists. Second, if the path still exists afterwards,
     * deleteDirectory removes it in Java. Any Throwable from the first stage is swallowed, so the
     * fallback still runs.
     */
    private void deletePath(File path, boolean report) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !deepClean && deleteEnabled) {
                String rawPath = path.getAbsolutePath();
                if (TextUtils.isEmpty(rawPath) || rawPath.trim().equals(StringDecoder.decode(""))
                    || !(new File(rawPath).exists())) {
                    // skip
                } else {
                    ShellUtil.execute(StringDecoder.decode("") + shellQuote(rawPath));
                    deletedCount++;
                    // The check on a count of at most 1 also reports the first shell deletion of a
                    // run; with counts 1, 2 and 10, for example, only 1 and 10 are posted.
                    if (report && (deletedCount % progressInterval == 0 || deletedCount <= 1)) {
                        // Each posted progress label adds a 20 ms pause to the deletion.
                        SystemClock.sleep(20);
                        publishProgress(rawPath);
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (path.exists()) {
            deleteDirectory(path, report);
        }
    }

    /**
     * Wraps the value in single quotes and turns each inner quote into '\'' (close, escaped quote,
     * reopen), so a'b becomes 'a'\''b' and stays one shell word.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Deletes a tree breadth-first: files are deleted as soon as they are seen, and folders are
     * collected in discovery order. The folders are then deleted in reverse, so deeper folders go
     * before their parents. When listFiles returns null, as it does for a plain file or an
     * unreadable folder, the path is deleted as a single file. OutOfMemoryError anywhere aborts
     * the rest quietly.
     */
    private void deleteDirectory(File dir, boolean report) {
        LinkedList<File> queue = new LinkedList<File>();
        try {
            File[] children = dir.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (children[i].isDirectory()) {
                        queue.add(children[i]);
                    } else {
                        deleteSingleFile(children[i], report);
                    }
                }
                List<File> dirsToDelete = new LinkedList<File>();
                while (!queue.isEmpty()) {
                    File f = queue.removeFirst();
                    if (f.isDirectory()) {
                        dirsToDelete.add(f);
                        try {
                            File[] contents = f.listFiles();
                            if (contents != null) {
                                for (int j = 0; j < contents.length; j++) {
                                    if (contents[j].isDirectory()) {
                                        queue.add(contents[j]);
                                    } else {
                                        deleteSingleFile(contents[j], report);
                                    }
                                }
                            }
                        } catch (OutOfMemoryError ignored) {
                        }
                    } else {
                        deleteSingleFile(f, report);
                    }
                }
                // Reverse order, for example with [a, a/b]: a/b is deleted first, then a, which is
                // then empty.
                for (int idx = dirsToDelete.size(); idx > 0; idx--) {
                    // Counted even when delete fails; progress here is posted only at exact
                    // multiples of the interval, not for the first folder.
                    deletedCount++;
                    dirsToDelete.get(idx - 1).delete();
                    if (report && deletedCount % progressInterval == 0) {
                        SystemClock.sleep(20);
                        publishProgress(dirsToDelete.get(idx - 1).getPath());
                    }
                }
                queue.clear();
                dirsToDelete.clear();
                dir.delete();
            } else {
                deleteSingleFile(dir, report);
            }
        } catch (OutOfMemoryError ignored) {
        }
    }

    /**
     * Counts the attempt before deleting. Only a successful delete can post progress, at multiples
     * of progressInterval.
     */
    private void deleteSingleFile(File f, boolean report) {
        deletedCount++;
        // In deep mode, files over 512000 bytes whose path lacks the decoded substring, and that
        // pass FileRecordStore.hasCompressedExtension, are registered with FileRecordStore before
        // being deleted.
        if (deepClean && f.length() > 500 * 1024) {
            if (!f.getPath().contains(StringDecoder.decode("")) && FileRecordStore.hasCompressedExtension(f.getPath())) {
                FileRecordStore.registerFilePath(service, f.getPath());
            }
        }
        if (f.delete()) {
            if (report && deletedCount % progressInterval == 0) {
                SystemClock.sleep(20);
                publishProgress(f.getPath());
            }
        }
    }

    /**
     * Synchronized so two start requests cannot both build a scanner. It clears stopped first, so
     * an earlier stop does not cancel this start. If a scanner already exists, it returns without
     * starting another.
     */
    private synchronized void startScanWhenReady() {
        stopped = false;
        if (scanner != null) {
            return;
        }
        CrystalCleanApplication app = (CrystalCleanApplication) service.getApplicationContext();
        // A null application gives an empty category selection rather than failing.
        HashSet<String> selectedCategories = (app == null) ? new HashSet<String>() : app.getSelectedSet();
        // Polls every 20 ms until both readiness flags are set; a stop event during the wait
        // returns without building a scanner.
        while (!service.isCacheReady() || !service.isSdkReady()) {
            if (stopped) return;
            SystemClock.sleep(20);
        }
        // The scanner is built and started under ScanManager's data lock, so the maps read from
        // the service stay consistent while it starts.
        synchronized (ScanManager.getInstance().getDataLock()) {
            scanner = new JunkScanner(service, storageRoots, service.getSdkInfo().getToggleMap(), selectedCategories, service.getPackageSet(), service.getCacheMap(), service.getSdkInfo().getPrimaryRuleMap(), service.getSdkInfo().getAppPathMap());
            scanner.startScan();
        }
    }

    /**
     * Reads storage roots once, registers for events at most once, and posts CleanOverdue when no
     * time is stored or the stored time is older than the threshold.
     */
    private JunkCleaner(CrystalCleanLocalService svc) {
        service = svc;
        storageHelper = new DeviceStateHelper(svc);
        storageRoots = storageHelper.getStoragePaths();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        long last = AppUtils.getLongSetting(svc);
        if (last != 0) {
            long now = System.currentTimeMillis();
            // more than three days since the stored time
            if (now - last > 3600 * 72 * 1000) {
                EventBus.getDefault().post(new CleanOverdue());
            }
        } else {
            EventBus.getDefault().post(new CleanOverdue());
        }
    }

    /**
     * Lazy and unsynchronized; the first service passed builds the instance, and later arguments
     * are ignored.
     */
    public static JunkCleaner getInstance(CrystalCleanLocalService svc) {
        if (instance != null) {
            return instance;
        }
        instance = new JunkCleaner(svc);
        return instance;
    }

    /**
     * Answers every CleanTask at once with a CleanResult and does no other work.
     */
    @Subscribe
    public final void onEventAsync(CleanTask event) {
        EventBus.getDefault().post(new CleanResult());
    }

    /**
     * Sets stopped so a pending wait in startScanWhenReady exits. A running scanner is asked to
     * stop. With no scanner, the handler itself posts a fixed series of IndexHolder,
     * FinalEmptyMarker and IntHolder events. In both cases the reference is cleared, so the next
     * JunkReport builds a fresh scanner.
     */
    @Subscribe
    public final void onEventAsync(JunkListener event) {
        stopped = true;
        if (scanner != null) {
            scanner.stopScan();
        } else {
            EventBus.getDefault().post(new IndexHolder(5));
            EventBus.getDefault().post(new IndexHolder(3));
            EventBus.getDefault().post(new IndexHolder(4));
            EventBus.getDefault().post(new IndexHolder(2));
            EventBus.getDefault().post(new FinalEmptyMarker());
            EventBus.getDefault().post(new IntHolder(2));
        }
        scanner = null;
    }

    @Subscribe
    public final void onEventAsync(JunkReport event) {
        startScanWhenReady();
    }

    /**
     * Deletes the paths of one junk entry. The deep-mode preference is re-read and deletedCount is
     * reset on each call. The first matching branch wins, so the order of the checks decides which
     * path list is used. Mode 1 posts a label per path, reports progress during deletion and posts
     * JunkCallback at the end; other modes delete quietly. The junk and its value must be
     * non-null, because the first check already dereferences them.
     */
    @Subscribe
    public final void onEventAsync(JunkHolder event) {
        deepClean = ((CrystalCleanApplication) service.getApplication()).getPreferences().getBoolean(StringDecoder.decode(""), false);
        int mode = event.getMode();
        deletedCount = 0;
        BaseJunk item = event.getJunk();
        // itemType 4 deletes nothing; it only posts a ScanResult for the entry's pid, and the
        // final callback is skipped for it as well.
        if (((JunkItem) item.getValue()).itemType == 4) {
            EventBus.getDefault().post(new ScanResult(((JunkItem) item.getValue()).pid, 0));
        } else {
            // kind 1 on API 22 or lower goes to the system cache helper even when the item is a
            // JunkCategory, because this check comes first.
            if (((JunkItem) item.getValue()).kind == 1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                JunkCleanHelper.cleanSystemCache(service);
                if (mode == 1) {
                    publishProgress(((JunkItem) item.getValue()).path);
                }
            } else if (item instanceof JunkCategory) {
                for (Object obj : ((JunkCategory) item).getItems()) {
                    JunkDetail detail = (JunkDetail) obj;
                    if (detail != null) {
                        // Sub-entries are always deleted without progress, whatever the mode;
                        // otherwise packageName is used as a file path.
                        if (detail.hasSubEntries) {
                            for (Object p : detail.subEntries) {
                                String path = (String) p;
                                deletePath(new File(path), false);
                            }
                        } else if (detail.packageName != null) {
                            if (mode == 1) {
                                deletePath(new File(detail.packageName), true);
                            } else {
                                deletePath(new File(detail.packageName), false);
                            }
                        }
                    }
                }
            } else if (((JunkItem) item.getValue()).itemType == 5) {
                // itemType 5 requires the item to be a JunkAppGroup; its entries are treated as
                // paths, and empty ones are skipped.
                for (Object obj : ((JunkAppGroup) item).getPackageNames()) {
                    String path = (String) obj;
                    if (!"".equals(path)) {
                        if (mode == 1) {
                            publishProgress(path);
                            deletePath(new File(path), true);
                        } else {
                            deletePath(new File(path), false);
                        }
                    }
                }
            } else if (((JunkItem) item.getValue()).kind == 2 && ((JunkItem) item.getValue()).apkPaths != null) {
                for (Object obj : ((JunkItem) item.getValue()).apkPaths) {
                    String path = (String) obj;
                    if (mode == 1) {
                        publishProgress(path);
                        deletePath(new File(path), true);
                    } else {
                        deletePath(new File(path), false);
                    }
                }
            } else if (((JunkItem) item.getValue()).kind == 4 && ((JunkItem) item.getValue()).matchedTags != null) {
                for (Object obj : ((JunkItem) item.getValue()).matchedTags) {
                    String path = (String) obj;
                    if (mode == 1) {
                        publishProgress(path);
                        deletePath(new File(path), true);
                    } else {
                        deletePath(new File(path), false);
                    }
                }
            } else if (((JunkItem) item.getValue()).kind == 41 && ((JunkItem) item.getValue()).matchedTags != null) {
                for (Object obj : ((JunkItem) item.getValue()).matchedTags) {
                    String path = (String) obj;
                    if (mode == 1) {
                        publishProgress(path);
                        deletePath(new File(path), true);
                    } else {
                        deletePath(new File(path), false);
                    }
                }
            } else if (((JunkItem) item.getValue()).kind == 5 && ((JunkItem) item.getValue()).dataPaths != null) {
                for (Object obj : ((JunkItem) item.getValue()).dataPaths) {
                    String path = (String) obj;
                    if (mode == 1) {
                        publishProgress(path);
                        deletePath(new File(path), true);
                    } else {
                        deletePath(new File(path), false);
                    }
                }
            } else if (((JunkItem) item.getValue()).kind == 7 && ((JunkItem) item.getValue()).ignoredPaths != null) {
                for (Object obj : ((JunkItem) item.getValue()).ignoredPaths) {
                    String path = (String) obj;
                    if (mode == 1) {
                        publishProgress(path);
                        deletePath(new File(path), true);
                    } else {
                        deletePath(new File(path), false);
                    }
                }
            } else if (((JunkItem) item.getValue()).kind == 6 && ((JunkItem) item.getValue()).tempPaths != null) {
                for (Object obj : ((JunkItem) item.getValue()).tempPaths) {
                    String path = (String) obj;
                    if (mode == 1) {
                        publishProgress(path);
                        deletePath(new File(path), true);
                    } else {
                        deletePath(new File(path), false);
                    }
                }
            } else {
                // Default branch: packageName is deleted as a path with progress reporting on in
                // every mode, not only in mode 1.
                if (item != null && item.getValue() != null && ((JunkItem) item.getValue()).packageName != null) {
                    if (mode == 1) {
                        publishProgress(((JunkItem) item.getValue()).packageName);
                    }
                    deletePath(new File(((JunkItem) item.getValue()).packageName), true);
                }
            }
        }
        // JunkCallback is posted once, after all deletion for the entry has finished.
        if (mode == 1) {
            if (((JunkItem) item.getValue()).itemType == 4) {
                return;
            }
            EventBus.getDefault().post(new JunkCallback());
        }
    }

    /**
     * Deletes every entry of a category without posting progress. deletedCount is not reset here,
     * so it continues from the previous run.
     */
    @Subscribe
    public final void onEventAsync(CategoryHolder event) {
        JunkCategory category = event.getCategory();
        deepClean = ((CrystalCleanApplication) service.getApplication()).getPreferences().getBoolean(StringDecoder.decode(""), false);
        for (Object obj : category.getItems()) {
            JunkDetail detail = (JunkDetail) obj;
            if (detail != null) {
                if (detail.hasSubEntries) {
                    for (Object p : detail.subEntries) {
                        String path = (String) p;
                        deletePath(new File(path), false);
                    }
                } else if (detail.packageName != null) {
                    deletePath(new File(detail.packageName), false);
                }
            }
        }
    }

    /**
     * Clearing the reference lets the next JunkReport start a new scan.
     */
    @Subscribe
    public final void onEventAsync(ScanFinished event) {
        scanner = null;
    }
}
