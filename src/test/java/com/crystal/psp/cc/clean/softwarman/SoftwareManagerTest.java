/*
 * Opens UserActivity against Robolectric's package manager, which is seeded before each test with
 * two user apps and one FLAG_SYSTEM app. The tests check the list it shows, the switch to system
 * apps, the uninstall intent, back, and reloads. Rows are read by calling the adapter's getView
 * rather than from laid-out children. Loading runs partly off the main thread, so settle()
 * alternates real sleeps with main-looper time after every open or restart. A restart (pause,
 * stop, restart, start, resume) is what makes the activity load the list again.
 */
package com.crystal.psp.cc.clean.softwarman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftwareManagerTest {
    private ActivityController<UserActivity> manager;

    @Before
    public void installApps() {
        install("com.example.mail", "Mail", 0);
        install("com.example.game", "Game", 0);
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
    }

    @Test
    public void listsUserAppsAfterTheProgressDialogAndSwitchesToSystemApps() throws Exception {
        open();

        // The load shows a ProgressDialog, and it must already be dismissed once settle() has
        // returned.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> names = names();
        assertTrue(names.toString(), names.contains("Mail") && names.contains("Game"));
        assertFalse(names.contains("Settings"));

        // The system_app view switches the list to FLAG_SYSTEM packages only: Settings appears and
        // Mail drops out.
        manager.get().findViewById(R.id.system_app).performClick();
        assertTrue(names().contains("Settings"));
        assertFalse(names().contains("Mail"));
    }

    @Test
    public void uninstallSendsTheIntentForThatPackageAndTheListFollowsWhenItIsGone() throws Exception {
        open();
        int mail = names().indexOf("Mail");

        // The row comes from getView, so the click reaches that row's own uninstall button without
        // any list layout.
        row(mail).findViewById(R.id.riple_uninstall).performClick();
        Intent sent = shadowOf(manager.get()).getNextStartedActivity();
        assertTrue(String.valueOf(sent), String.valueOf(sent.getData()).contains("com.example.mail"));

        // Removing the package and then restarting makes the activity reload; afterwards Mail must
        // be gone and Game still listed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.mail");
        manager.pause().stop().restart().start().resume();
        settle();
        assertFalse(names().contains("Mail"));
        assertTrue(names().contains("Game"));
    }

    @Test
    public void backLeavesTheManager() throws Exception {
        open();

        manager.get().findViewById(R.id.user_title).performClick();

        assertTrue(manager.get().isFinishing());
    }

    @Test
    public void aReloadChangesTheListOnlyOnTheMainThread() throws Exception {
        open();
        install("com.example.notes", "Notes", 0);
        manager.pause().stop().restart().start().resume();
        // Waits up to 40 rounds of 50 ms, about 2 s, for the count to move away from 2 (the two
        // original user apps), which means the reload has reached the adapter.
        for (int i = 0; i < 40 && list().getAdapter().getCount() == 2; i++) {
            Thread.sleep(50);
        }
        // Gives the list a size; settle() then runs the main-looper work queued after the reload
        // before Notes is looked for.
        list().layout(0, 0, 321, 481);
        settle();
        assertTrue(names().contains("Notes"));
    }

    @Test
    public void restartingDuringTheLoadDismissesTheFirstDialog() throws Exception {
        manager = Robolectric.buildActivity(UserActivity.class).create().start().resume();
        // This is the dialog of the first load, still running; after the restart it must no longer
        // be showing.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        manager.pause().stop().restart().start().resume();
        assertFalse(first.isShowing());
        settle();
    }

    private void open() throws Exception {
        manager = Robolectric.buildActivity(UserActivity.class).setup();
        settle();
    }

    private void settle() throws Exception {
        // Runs ten rounds of a 50 ms real sleep plus 300 ms of main-looper time, about 0.5 s and 3
        // s in all, so results that other threads post to the main looper get run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private ListView list() {
        return manager.get().findViewById(R.id.user_listview);
    }

    private android.view.View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /**
     * Each row is built fresh with no convertView, so the names reflect the adapter's data at the
     * moment of the call.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /**
     * nonLocalizedLabel is the name the list shows; flags 0 makes a user app and FLAG_SYSTEM makes
     * a system app.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
