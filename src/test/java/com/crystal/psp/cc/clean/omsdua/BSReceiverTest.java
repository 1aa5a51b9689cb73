/*
 * Sends the boot-completed and user-present broadcasts to the app under Robolectric and checks
 * that each one starts CrystalCleanSupportService and sets CrystalCleanApplication.startSource to
 * 2. Before each pass the recorded service starts are cleared and startSource is reset to 0, so a
 * result left by the first action cannot make the second pass succeed.
 */
package com.crystal.psp.cc.clean.omsdua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.crystal.psp.cc.clean.app.CrystalCleanApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BSReceiverTest {

    @Test
    public void bootAndUserPresentStartTheSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
            shadowOf(app).clearStartedServices();
            CrystalCleanApplication.startSource = 0;

            app.sendBroadcast(new Intent(action));
            // Broadcasts are delivered on the main looper, so it is idled before the started
            // service is read.
            shadowOf(Looper.getMainLooper()).idle();

            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(CrystalCleanSupportService.class.getName(), started.getComponent().getClassName());
            assertEquals(2, CrystalCleanApplication.startSource);
        }
    }
}
