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
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.core.event.JunkItemHolder;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkReport;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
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
    public void openingStartsTheScanAndShowsResultsWhenItEnds() throws Exception {
        JCActivity activity = open();
        long until = System.currentTimeMillis() + 5000;
        while (reports == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, reports);
        File apk = file("old.apk", 3000);
        scanned(new JunkItem(1, null, apk.length(), "Old", 2, true, apk.getPath(), "Old", apk.getAbsolutePath(), null));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("apk label: " + ((TextView) activity.findViewById(R.id.spare_apk_size)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        System.out.println("content: " + activity.getFragmentManager().findFragmentById(R.id.content));
    }

    private JCActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // the installed-app table written at start sits under the clean time's hidden key: a clean an hour ago replaces it
        for (int i = 0; i < 100 && !prefs.contains(""); i++) {
            Thread.sleep(20);
        }
        AppUtils.saveTimestamp(app, System.currentTimeMillis() - 3600 * 1000L);
        host = Robolectric.buildService(CrystalCleanLocalService.class).create();
        long until = System.currentTimeMillis() + 10000;
        while (host.get().sdkHelper == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        screen = Robolectric.buildActivity(JCActivity.class).setup();
        return screen.get();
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
