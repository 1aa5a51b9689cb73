/*
 * Drives MActivity's tab bar, pager and home-page entries, and GActivity's handling of a new
 * intent, under Robolectric. The tabs and the pager stay in step both ways: a tab click moves the
 * pager, and a pager move changes which tab is selected.
 */
package com.crystal.psp.cc.clean.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.softwarman.UserActivity;
import com.crystal.psp.cc.clean.tsbo.PBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabIconsAndSwipeSwitchPagesAndShowTheSelectedTab() {
        MActivity main = Robolectric.setupActivity(MActivity.class);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        View home = main.findViewById(R.id.main_home);
        View setting = main.findViewById(R.id.setting_pager);
        // On start, page 0 is shown and the home tab is selected.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.isSelected());

        // Clicking the settings tab moves the pager to page 1 and moves the selection away from
        // home.
        setting.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(setting.isSelected());
        assertFalse(home.isSelected());

        // Setting the page directly, as a swipe does, also updates the tabs, so selection follows
        // pager changes and not only clicks.
        pager.setCurrentItem(0);
        assertTrue(home.isSelected());
        assertFalse(setting.isSelected());
    }

    @Test
    public void homePageOpensJunkCleanPhoneBoostAndSoftwareManager() {
        MActivity main = Robolectric.setupActivity(MActivity.class);
        // entries and screens are parallel arrays: entry i must start screens[i].
        int[] entries = {R.id.main_junk_clean, R.id.main_phone_boost, R.id.main_app_manager};
        Class<?>[] screens = {JCActivity.class, PBActivity.class, UserActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // getNextStartedActivity consumes each recorded start, so each pass sees only the
            // start caused by its own click.
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void launcherReadsTheSourceOfTheNewIntent() {
        // the source extra's key and the launcher's own source, whose launch time is saved, are hidden strings ("")
        Robolectric.buildActivity(GActivity.class).setup().pause().newIntent(new Intent().putExtra("", "")).resume();
        // The test expects a launch_time entry in the ad_settings preferences once the intent has
        // been handled.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings", 0)
                .contains("launch_time"));
    }
}
