/*
 * Checks that the app's launch entry point hands control to the main screen, and that this
 * screen's pager holds exactly two pages, one of each fragment type, in either order.
 */
package com.crystal.psp.cc.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.crystal.psp.cc.clean.app.MActivity;
import com.crystal.psp.cc.clean.app.MainFragment;
import com.crystal.psp.cc.clean.app.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRoutesToMainScreenWithHomeAndSettingsPages() throws Exception {
        // StartApp.run returns the Activity the launch ends on, so the assertions inspect the
        // screen the launch path settles on.
        Activity screen = new StartApp().run("");

        // The class name is the failure message, so a wrong route reports which screen was reached
        // instead.
        assertTrue(screen.getClass().getName(), screen instanceof MActivity);
        ViewPager pager = screen.findViewById(R.id.main_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        List<Fragment> pages = ((MActivity) screen).getSupportFragmentManager().getFragments();
        // Either page order passes; only the presence of both fragment types among the first two
        // is checked.
        assertTrue(pages.get(0) instanceof MainFragment || pages.get(1) instanceof MainFragment);
        assertTrue(pages.get(0) instanceof SettingFragment || pages.get(1) instanceof SettingFragment);
    }
}
