package com.crystal.psp.cc.clean.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.core.event.JunkItemHolder;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.JunkReport;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceController<CrystalCleanLocalService> host;
    private ActivityController<JCActivity> screen;
    private File root;
    private int reports;

    @Subscribe
    public void onEvent(JunkReport report) {
        reports++;
    }

    @Before
    public void sandbox() {
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (host != null) {
            host.destroy();
        }
    }

    @Test
    public void openingAsksTheHostToScanShowsProgressAndThenTheResult() throws Exception {
        JCActivity activity = open();
        System.out.println("T frag " + activity.getFragmentManager().findFragmentById(R.id.content) + " " + System.currentTimeMillis());
        View progress = activity.getFragmentManager().findFragmentById(R.id.content).getView();
        File apk = file("Download/old.apk", 3000);
        scanned(apk(apk));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.obsolete_apks) + " " + Formatter.formatFileSize(app, 3000),
                ((TextView) progress.findViewById(R.id.spare_apk_size)).getText().toString());

        for (int i = 0; i < 250 && reports == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, reports);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof JCResultFragment);
        assertEquals(1, ((JunkMergeList) activity.junkGroups.get(1)).getItems().size());
    }

    private JCActivity open() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // the installed-app table written at start sits under the hidden key that JCActivity reads as a Long and a String
        for (int i = 0; i < 100 && !prefs.contains(""); i++) {
            Thread.sleep(20);
        }
        prefs.edit().clear().commit();
        System.out.println("T start " + System.currentTimeMillis());
        host = Robolectric.buildService(CrystalCleanLocalService.class).create();
        for (int i = 0; i < 500 && host.get().sdkHelper == null; i++) {
            Thread.sleep(20);
        }
        System.out.println("T host " + System.currentTimeMillis());
        screen = Robolectric.buildActivity(JCActivity.class).setup();
        return screen.get();
    }

    private JunkItem apk(File f) {
        return new JunkItem(1, null, f.length(), "Old", 2, true, f.getPath(), "Old", f.getAbsolutePath(), null);
    }

    private void scanned(JunkItem item) {
        EventBus.getDefault().post(new JunkItemHolder(item));
    }

    private File file(String name, int size) throws Exception {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }
}
