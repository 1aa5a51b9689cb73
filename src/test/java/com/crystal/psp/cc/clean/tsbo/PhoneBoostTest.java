/*
 * Checks the phone-boost screen PBActivity, its finish page PBFinishActivity and CCMemoryService
 * against a faked device. runApps installs four apps, each with a running process, a pid, a memory
 * size and an importance, adds this app's own process, and hands the list to the shadow
 * ActivityManager. DeviceActivityManager answers memory queries from pssKb and records kill
 * requests in killed. openBoost starts CrystalCleanLocalService, waits for a ProcessScanStart
 * subscriber, opens PBActivity and waits for four rows. memoryText then reads the selected-memory
 * total after letting posted work run.
 */
package com.crystal.psp.cc.clean.tsbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.junk.model.ProcessScanStart;
import com.crystal.psp.cc.clean.omsdua.CCMemoryService;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.tsbo.bean.ProcessKiller;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.DeviceActivityManager.class)
public class PhoneBoostTest {
    private static final int MB = 1024 * 1024;

    /** The device side of ActivityManager: each process's memory, and every kill it is asked for. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        /**
         * Maps pid to PSS in KB, and a pid missing from it reads as 0. Both fields are static so
         * that every shadow ActivityManager shares them, and runApps clears them before each test.
         */
        static final Map<Integer, Integer> pssKb = new HashMap<>();
        /**
         * A copy-on-write list, so the app can append kills from its own threads while the test
         * reads the list.
         */
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only otherPss is set, so with every other field at 0, getTotalPss() returns this
                // value; for example, Game's 30 MB gives 30720 KB.
                infos[i].otherPss = pssKb.containsKey(pids[i]) ? pssKb.get(pids[i]) : 0;
            }
            return infos;
        }

        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Only records the name and leaves the running-process list as it was, so a later scan
            // still sees the process.
            killed.add(packageName);
        }
    }

    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    private ServiceController<CrystalCleanLocalService> service;
    private ActivityController<PBActivity> boost;

    @Before
    public void runApps() {
        DeviceActivityManager.pssKb.clear();
        DeviceActivityManager.killed.clear();
        ShadowChoreographer.setPaused(true);
        ProcessKiller.getInstance(null).unregister();
        // Game (30 MB), Mail (20 MB) and System UI (10 MB, FLAG_SYSTEM) run at importance 400,
        // IMPORTANCE_BACKGROUND; Chat (40 MB) runs at 100, IMPORTANCE_FOREGROUND.
        run("com.example.game", "Game", 201, 30, 0, 400);
        run("com.example.mail", "Mail", 202, 20, 0, 400);
        run("com.example.systemui", "System UI", 203, 10, ApplicationInfo.FLAG_SYSTEM, 400);
        run("com.example.chat", "Chat", 204, 40, 0, 100);
        // The app's own process is also at importance 400, yet the tests expect it to be neither
        // listed nor killed.
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), Process.myPid(), new String[]{app().getPackageName()});
        own.importance = 400;
        processes.add(own);
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    @After
    public void close() {
        if (boost != null) {
            // Pauses and stops before destroying so the lifecycle runs in order; boost is null
            // when a test has already closed it.
            boost.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void opensWithRunningAppsCheckedUnlessWhitelistedAndSumsTheirMemory() throws Exception {
        List<RunningProcessBean> rows = openBoost();

        assertEquals(Arrays.asList("Chat", "Game", "Mail", "System UI"), labels(rows));
        // User apps start checked whatever their importance, including the foreground Chat, while
        // System UI starts unchecked.
        assertTrue(rows.get(0).checked && rows.get(1).checked && rows.get(2).checked);
        assertFalse(rows.get(3).checked);
        assertEquals("com.example.game", rows.get(1).getProcessName());
        // 90 = 40 (Chat) + 30 (Game) + 20 (Mail) MB of checked rows; System UI's 10 MB is left
        // out.
        assertEquals("90", memoryText());
        assertEquals("Game", ((TextView) row(1).findViewById(R.id.process_label)).getText().toString());
    }

    @Test
    public void togglingARowUpdatesTheSelectedSum() throws Exception {
        openBoost();

        ((CheckBox) row(2).findViewById(R.id.process_check)).performClick();
        // Unchecking Mail gives 90 − 20 = 70.
        assertEquals("70", memoryText());

        ((CheckBox) row(3).findViewById(R.id.process_check)).performClick();
        // Checking System UI gives 70 + 10 = 80.
        assertEquals("80", memoryText());
    }

    @Test
    public void boostKillsOnlyTheCheckedApps() throws Exception {
        openBoost();
        ((CheckBox) row(2).findViewById(R.id.process_check)).performClick();
        // Called only for its waiting, so the unchecked state settles before the boost starts.
        memoryText();

        boost.get().findViewById(R.id.speedupBoost).performClick();
        // Waits for two kills and then 200 ms more, so a third kill of an unchecked row would have
        // time to show up.
        await(() -> DeviceActivityManager.killed.size() >= 2);
        Thread.sleep(200);

        // The list is sorted because kills may arrive in any order; Mail and System UI, both
        // unchecked, must be absent.
        assertEquals(Arrays.asList("com.example.chat", "com.example.game"),
                sorted(DeviceActivityManager.killed));
    }

    @Test
    public void leavingDuringTheBoostEndsItWithoutTheFinishPage() throws Exception {
        openBoost();
        boost.get().findViewById(R.id.speedupBoost).performClick();
        idle(100);

        boost.get().onBackPressed();
        boost.pause().stop().destroy();
        boost = null;
        // Six seconds of looper time covers any delayed step that would open the finish page after
        // the activity is gone.
        idle(6000);

        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(next.getComponent()),
                    PBFinishActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void finishPageShowsTheBoostTitleWithoutTheBoostSuggestion() {
        PBFinishActivity page = Robolectric.buildActivity(PBFinishActivity.class).setup().get();

        assertEquals(page.getString(R.string.boost_finish_clean),
                ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        // isShown() is false when the view or any of its parents is not visible.
        assertFalse(page.findViewById(R.id.phone_boost_layout).isShown());
    }

    @Test
    public void memoryServiceKillsBackgroundUserAppsOnly() {
        // The assert follows startCommand with no idling or waiting, so the test expects the kills
        // to be done when the start returns.
        Robolectric.buildService(CCMemoryService.class).create().startCommand(0, 1);

        assertEquals(Arrays.asList("com.example.game", "com.example.mail"),
                sorted(DeviceActivityManager.killed));
    }

    @Test
    public void memoryServiceSparesTheSecondaryProcessOfASystemApp() {
        // A second System UI process whose name is not a package name, but whose package list
        // holds the system package; the kill list must still be only Game and Mail.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(
                "com.example.systemui:remote", 205, new String[]{"com.example.systemui"});
        remote.importance = 400;
        processes.add(remote);
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(processes);
        Robolectric.buildService(CCMemoryService.class).create().startCommand(0, 1);

        assertEquals(Arrays.asList("com.example.game", "com.example.mail"),
                sorted(DeviceActivityManager.killed));
    }

    /**
     * Installs the package and adds a running process for it, storing its memory as mb × 1024 KB;
     * for example, 30 gives 30720.
     */
    private void run(String pkg, String label, int pid, int mb, int flags, int importance) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        process.importance = importance;
        processes.add(process);
        DeviceActivityManager.pssKb.put(pid, mb * 1024);
    }

    private List<RunningProcessBean> openBoost() throws Exception {
        service = Robolectric.buildService(CrystalCleanLocalService.class).create();
        // PBActivity is opened only once the default EventBus has a ProcessScanStart subscriber.
        await(() -> EventBus.getDefault().hasSubscriberForEvent(ProcessScanStart.class));
        boost = Robolectric.buildActivity(PBActivity.class).setup();
        await(() -> adapter().getCount() == 4);
        memoryText();
        List<RunningProcessBean> rows = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            rows.add((RunningProcessBean) adapter().getItem(i));
        }
        return rows;
    }

    private ProcessListAdapter adapter() {
        ListView list = boost.get().findViewById(R.id.swipProcessList);
        // The list has header views, so its adapter is a HeaderViewListAdapter wrapping the
        // ProcessListAdapter; positions used here skip the headers.
        return (ProcessListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private android.view.View row(int position) {
        // Builds a fresh row with no convertView, bound to the item at that position, so a click
        // on its check box reaches that item.
        return adapter().getView(position, null, boost.get().findViewById(R.id.swipProcessList));
    }

    private String memoryText() throws InterruptedException {
        // Sleeps 300 ms for off-thread work, then runs 1.6 s of main-looper time so delayed
        // updates to the text are applied before it is read.
        Thread.sleep(300);
        idle(1600);
        return ((TextView) boost.get().findViewById(R.id.memory_size_text)).getText().toString();
    }

    private static List<String> labels(List<RunningProcessBean> rows) {
        List<String> labels = new ArrayList<>();
        for (RunningProcessBean row : rows) {
            labels.add(row.displayName);
        }
        return labels;
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 150 rounds of 20 ms of looper time plus a 50 ms sleep, about 7.5 s of real time,
        // followed by a final check that fails with "timed out".
        for (int i = 0; i < 150 && !condition.call(); i++) {
            idle(20);
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
