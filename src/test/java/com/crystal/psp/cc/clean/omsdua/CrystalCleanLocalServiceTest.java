package com.crystal.psp.cc.clean.omsdua;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CrystalCleanLocalServiceTest {

    @Test
    public void createBuildsTheScanEnginesAndTheLabelCache() throws Exception {
        CrystalCleanSupportServiceTest.clearInstalledAppCache(RuntimeEnvironment.getApplication());
        ServiceController<CrystalCleanLocalService> controller =
                Robolectric.buildService(CrystalCleanLocalService.class).create().startCommand(0, 1);
        CrystalCleanLocalService service = controller.get();
        for (int i = 0; i < 100 && !(service.isCacheReady() && service.isSdkReady()
                && CrystalCleanLocalService.instance != null && service.sdkHelper != null); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.isCacheReady());
        assertTrue(service.isSdkReady());
        assertNotNull(service.sdkHelper);
        assertNotNull(CrystalCleanLocalService.instance);
        assertNotNull(service.getCacheMap());
        controller.destroy();
    }

    @Test
    public void packageReceiverIsHandedTheService() {
        Application app = RuntimeEnvironment.getApplication();
        CrystalCleanLocalService service =
                Robolectric.buildService(CrystalCleanLocalService.class).create().get();

        PackageChangeReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PackageChangeReceiver) {
                receiver = (PackageChangeReceiver) wrapper.getBroadcastReceiver();
            }
        }
        assertNotNull(receiver);
        assertSame(service, receiver.service);
    }
}
