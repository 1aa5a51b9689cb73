/*
 * Drives the junk-clean screen JCActivity against a live CrystalCleanLocalService host. Findings
 * are fed in as JunkItemHolder events on the EventBus, and the test checks the progress page, the
 * result list and the clean step on real files under external storage. Tests follow one order:
 * open starts the host and then the screen, and scanned posts each finding. Then result waits for
 * the configuration step and moves the clock past the 15-second fallback so the result page
 * appears, and clean presses the clean button and runs the delayed work. The test subscribes to
 * JunkReport and ProcessScanStart to learn when the scan began and when configuration ran.
 */
package com.crystal.psp.cc.clean.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.core.event.JunkItemHolder;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.ProcessScanStart;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkListener;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.JunkReport;
import com.crystal.psp.cc.clean.junk2.WhitelistManager;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.storage.util.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkCleanTest.RealSleep.class)
public class JunkCleanTest {
    /** The device's SystemClock.sleep: the caller's thread waits, the clock runs on as the test moves it. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by host(). close destroys it only after releasing any cleaner still waiting.
     */
    private ServiceController<CrystalCleanLocalService> host;
    /**
     * Set by open. A test that tears the screen down itself sets this to null so close does not
     * destroy it twice.
     */
    private ActivityController<JCActivity> screen;
    private File root;
    /**
     * Both flags are volatile because EventBus delivers on the posting thread: ProcessScanStart
     * comes from the screen's thread while the test thread polls configured.
     */
    private volatile int reports;
    private volatile boolean configured;

    /**
     * Counts JunkReport events; each opened screen must produce exactly one.
     */
    @Subscribe
    public void onEvent(JunkReport report) {
        reports++;
    }

    @Subscribe
    public void onEvent(ProcessScanStart config) {
        configured = true;
    }

    @Before
    public void sandbox() {
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // Registered before any screen opens, so the first JunkReport is not missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() throws Exception {
        EventBus.getDefault().unregister(this);
        if (screen != null) {
            // Null when the test never opened the screen or has already torn it down.
            screen.pause().stop().destroy();
        }
        // the screen's scan thread ends or waits in the host for the scanner; the screen's fallback ends that wait
        Thread.sleep(300);
        // Stops any JunkCleaner still waiting for rules, so its thread ends before the host goes
        // away.
        EventBus.getDefault().post(new JunkListener());
        if (host != null) {
            host.destroy();
        }
    }

    @Test
    public void openingAsksTheHostToScanShowsProgressAndThenTheResult() throws Exception {
        JCActivity activity = open();
        // Taken while the progress page is still shown; the result page later replaces it in
        // R.id.content.
        View progress = activity.getFragmentManager().findFragmentById(R.id.content).getView();
        File apk = file("Download/old.apk", 3000);
        scanned(apk(apk));
        // Runs the UI update the finding triggered before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label reads the group name, a space, then the running size: 3000 bytes as Formatter
        // renders it.
        assertEquals(app.getString(R.string.obsolete_apks) + " " + Formatter.formatFileSize(app, 3000),
                ((TextView) progress.findViewById(R.id.spare_apk_size)).getText().toString());

        JCResultFragment result = result(activity);
        // One opened screen, one report.
        assertEquals(1, reports);
        // Adapter position 1 is the APK row. apk() passed the absolute path in the constructor
        // slot that is read back as packageName.
        assertEquals(apk.getAbsolutePath(), ((JunkItem) ((BaseJunk) result.adapter.getItem(1)).getValue()).packageName);
    }

    @Test
    public void scanEndsWhenTheMemoryAnswerArrivesWithTheClipboardAmongTheFindings() throws Exception {
        // Set before the screen opens so the scan can read it.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("note", "copied text"));
        JCActivity activity = open();
        scanned(apk(file("Download/old.apk", 3000)));
        configured();
        // the 15-second fallback never comes: the clock stands still while ProcessKiller answers ProcessScanStart
        for (int i = 0; i < 500 && !(activity.getFragmentManager().findFragmentById(R.id.content)
                instanceof JCResultFragment); i++) {
            // Each of up to 500 passes idles the main looper and sleeps 20 ms, about 10 s of real
            // time, until the result page is shown.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment);
        boolean clipboard = false;
        // Group 4 holds the rows whose tag carries the clipboard text.
        for (BaseJunk row : ((JunkMergeList) activity.junkGroups.get(4)).items) {
            clipboard |= "copied text".equals(((JunkItem) row.getValue()).tag);
        }
        assertTrue(clipboard);
    }

    @Test
    public void resultListShowsGroupSizesCollapsesAndSumsTheCheckedRows() throws Exception {
        JCActivity activity = open();
        scanned(apk(file("Download/old.apk", 3000)));
        scanned(found(5, R.string.logFiles, file("logs/a.log", 2000)));
        JCResultFragment result = result(activity);
        ExpandableStickyListHeadersListView list = result.getView().findViewById(R.id.list);
        // The header at position 1 names the APK group and shows its 3000-byte total.
        View header = result.adapter.getHeaderView(1, null, list);
        assertEquals(app.getString(R.string.not_installation), text(header, R.id.name));
        assertEquals(Formatter.formatFileSize(app, 3000), text(header, R.id.size));
        // The figure has no unit. The 5000 checked bytes read 4; once the 3000-byte APK is
        // unchecked, the remaining 2000 bytes read 1, as whole 1024-byte units rounded down would.
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.junk_size_text));

        ((CheckBox) result.adapter.getView(1, null, list).findViewById(R.id.check)).performClick();
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.junk_size_text));
        // Unchecking the only APK row leaves its group not fully checked, which groupChecked[1]
        // records.
        assertFalse(result.adapter.groupChecked[1]);

        // Child 1 of the wrapped list carries a header; clicking that header collapses section 1,
        // and a second click expands it.
        WrapperView row = (WrapperView) list.getWrappedList().getChildAt(1);
        row.getHeader().performClick();
        assertTrue(list.isHeaderCollapsed(1));
        row.getHeader().performClick();
        assertFalse(list.isHeaderCollapsed(1));
    }

    @Test
    public void cleanDeletesEveryCheckedFindingAndOpensTheResultPage() throws Exception {
        JCActivity activity = open();
        File apk = file("Download/old.apk", 3000);
        File log = file("logs/a.log", 2000);
        File tmp = file("tmp/b.tmp", 1000);
        // An empty folder, which found files under kind 2, so it lands in apkPaths.
        File empty = new File(root, "empty");
        empty.mkdirs();
        // The cache finding is the directory holding c.bin, so the clean must remove a folder that
        // is not empty.
        File cache = file("game/cache/c.bin", 4000).getParentFile();
        File residue = file("gone/d.dat", 500).getParentFile();
        scanned(apk(apk));
        scanned(found(5, R.string.logFiles, log));
        scanned(found(6, R.string.tempFiles, tmp));
        scanned(found(2, R.string.empty_folder, empty));
        // size is set after construction because the constructor's third argument here is 0.
        JunkItem cached = new JunkItem(2, null, 0L, "com.example.game", 2, true, app.getString(R.string.cache_name),
                "Game" + app.getString(R.string.junk_suffix), cache.getAbsolutePath(), null);
        cached.size = 4000;
        scanned(cached);
        // Built directly with 5 as its first argument and the residue folder's path, rather than
        // through found.
        scanned(new JunkItem(5, null, 500, "Gone", 2, true, "Gone", "Gone", residue.getPath(), null));
        clean(result(activity));

        for (File f : new File[]{apk, log, tmp, empty, cache, residue}) {
            assertFalse(f.getPath(), f.exists());
        }
        // A finished clean starts JCFinishActivity and finishes JCActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JCFinishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The screen is paused before the finish page is set up. After checking that the finish
        // page stays open, the screen is torn down here and screen set to null.
        screen.pause();
        assertFalse(Robolectric.buildActivity(JCFinishActivity.class, next).setup().get().isFinishing());
        screen.stop().destroy();
        screen = null;
    }

    @Test
    public void cleanKeepsTheUncheckedRowOfALaterGroup() throws Exception {
        JCActivity activity = open();
        File apk = file("Download/old.apk", 3000);
        File log = file("logs/a.log", 2000);
        scanned(apk(apk));
        scanned(found(5, R.string.logFiles, log));
        JCResultFragment result = result(activity);
        ((CheckBox) result.adapter.getView(3, null, result.getView().findViewById(R.id.list)).findViewById(R.id.check)).performClick();
        // Position 3 is the log row in the second group, unchecked just above, so the clean must
        // spare log while still deleting the checked APK.
        clean(result);

        assertFalse(apk.exists());
        assertTrue(log.exists());
    }

    @Test
    public void hostsWhitelistHoldsTheSystemAppsButNotTheUserApps() throws Exception {
        // FLAG_SYSTEM marks the launcher as a system app; the game has no flags.
        install("com.example.launcher", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.game", 0);
        host();
        List<String> whitelist = WhitelistManager.getInstance(host.get()).getWhitelistedPackages();
        assertTrue(whitelist.contains("com.example.launcher"));
        assertFalse(whitelist.contains("com.example.game"));
    }

    @Test
    public void scanLogReceiverLogsTheAdState() {
        // ScanLogReceiver's last log message must equal AdSettings.getState().
        app.sendBroadcast(new Intent(app, ScanLogReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdSettings.getState(), ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
    }

    @Test
    public void aNewCacheCategoryCountsInTheCacheTotal() throws Exception {
        JCActivity activity = open();
        // A type-2 finding whose category is new must still add its 4000 bytes to the cache total
        // on the progress page.
        scanned(new JunkItem(2, null, 4000, "Game", 2, true, "Game", "Game", "com.example.game", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cache_junk) + " " + Formatter.formatFileSize(app, 4000),
                text(activity.getFragmentManager().findFragmentById(R.id.content).getView(), R.id.cache_size));
    }

    @Test
    public void aRecentScanWithoutItsFlagsScansAgain() throws Exception {
        // A timestamp of now marks a recent scan. With selectedFlags null the screen must scan
        // again, and after 16 s the fallback reaches the result page.
        AppUtils.saveTimestamp(app, System.currentTimeMillis());
        JCResultFragment.selectedFlags = null;
        JCActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment);
    }

    /**
     * Installs a bare package whose flags decide whether it counts as a system app.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Advances in two steps, 6 s then 10 s, so tasks posted with a delay while the first step runs
     * also become due.
     */
    private void clean(JCResultFragment result) {
        result.getActivity().findViewById(R.id.ll_clean_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Waits for configuration, then moves 16 s, past the 15-second fallback, so the result page
     * replaces the progress page.
     */
    private JCResultFragment result(JCActivity activity) throws Exception {
        configured();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        return (JCResultFragment) activity.getFragmentManager().findFragmentById(R.id.content);
    }

    private void configured() throws Exception {
        // after JunkReport each JunkCleaner on the bus (earlier hosts leave theirs) waits for the rules, which
        // never load (hidden strings), until a JunkListener stops it; the screen's thread then posts ProcessScanStart
        for (int i = 0; i < 500 && !configured; i++) {
            // Re-posts JunkListener on every pass because a cleaner may start waiting after an
            // earlier post. Gives up after 500 passes of 20 ms, about 10 s, even if configured
            // never turns true.
            shadowOf(Looper.getMainLooper()).idle();
            EventBus.getDefault().post(new JunkListener());
            Thread.sleep(20);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private JunkItem found(int kind, int name, File f) {
        // A generic finding whose kind picks its path set: 2 goes to apkPaths, 5 to dataPaths and
        // anything else to tempPaths. path carries the group's display name and size the file's
        // length.
        JunkItem item = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        item.kind = kind;
        HashSet<String> paths = new HashSet<>(Collections.singleton(f.getAbsolutePath()));
        if (kind == 2) {
            item.apkPaths = paths;
        } else if (kind == 5) {
            item.dataPaths = paths;
        } else {
            item.tempPaths = paths;
        }
        item.path = app.getString(name);
        item.size = f.length();
        item.level = 2;
        return item;
    }

    private JCActivity open() throws Exception {
        // Host first, so its junkCleaner exists before the screen starts.
        host();
        screen = Robolectric.buildActivity(JCActivity.class).setup();
        return screen.get();
    }

    private void host() throws Exception {
        host = Robolectric.buildService(CrystalCleanLocalService.class).create();
        // junkCleaner is set on another thread. This polls up to 500 × 20 ms, about 10 s, and
        // returns without failing if it stays null.
        for (int i = 0; i < 500 && host.get().junkCleaner == null; i++) {
            Thread.sleep(20);
        }
    }

    private JunkItem apk(File f) {
        // Size is the file length, and the absolute path goes in the slot read back as
        // packageName.
        return new JunkItem(1, null, f.length(), "Old", 2, true, f.getPath(), "Old", f.getAbsolutePath(), null);
    }

    /** What JunkScanner posts for a finding; the scanner itself never starts, its rules asset being a hidden name. */
    private void scanned(JunkItem item) {
        EventBus.getDefault().post(new JunkItemHolder(item));
    }

    private File file(String name, int size) throws Exception {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // Writes size zero bytes, so f.length() equals size.
        out.write(new byte[size]);
        out.close();
        return f;
    }
}
