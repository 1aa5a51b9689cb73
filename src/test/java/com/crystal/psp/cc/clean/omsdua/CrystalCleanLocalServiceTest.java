/*
 * Checks what CrystalCleanLocalService sets up under Robolectric. The first test creates and
 * starts the service and polls for state that is finished asynchronously: the label cache,
 * scanController and an EventBus subscriber for ProcessScanRequest. It then checks that the cache
 * maps this app's package name to its lowercased label, and that junkCleaner and the static
 * progressMonitor are set. The second test checks that the PackageChangeReceiver registered during
 * create holds the service itself.
 */
package com.crystal.psp.cc.clean.omsdua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.crystal.psp.cc.clean.junk.model.ProcessScanRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CrystalCleanLocalServiceTest {

    @Test
    public void createBuildsTheScanEnginesAndTheLabelCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrystalCleanLocalService service =
                Robolectric.buildService(CrystalCleanLocalService.class).create().startCommand(0, 1).get();
        // Polls up to 400 rounds of 50 ms, about 20 s, and stops as soon as all three conditions
        // hold; the asserts below then name whichever condition never did.
        for (int i = 0; i < 400 && !(service.isCacheReady() && service.scanController != null
                && EventBus.getDefault().hasSubscriberForEvent(ProcessScanRequest.class)); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.isCacheReady());
        assertEquals(app.getString(app.getApplicationInfo().labelRes).toLowerCase(),
                service.getCacheMap().get(app.getPackageName()));
        assertNotNull(service.scanController);
        assertNotNull(service.junkCleaner);
        assertNotNull(CrystalCleanLocalService.progressMonitor);
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(ProcessScanRequest.class));
    }

    @Test
    public void packageReceiverIsHandedTheService() {
        Application app = RuntimeEnvironment.getApplication();
        CrystalCleanLocalService service =
                Robolectric.buildService(CrystalCleanLocalService.class).create().get();

        PackageChangeReceiver receiver = null;
        // Keeps the last PackageChangeReceiver found. If none is registered, receiver stays null
        // and the assertSame below throws a NullPointerException.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PackageChangeReceiver) {
                receiver = (PackageChangeReceiver) wrapper.getBroadcastReceiver();
            }
        }
        assertSame(service, receiver.service);
    }
}
