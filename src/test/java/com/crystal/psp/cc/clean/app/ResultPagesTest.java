/*
 * Checks the result screens shown after a junk clean or a boost, plus the about and web screens.
 * Each shows its title and data, offers the other tool, and finishes when the user leaves it. The
 * text helper reads a TextView's text. The nextScreen helper returns the class of the next started
 * activity and consumes that recorded start.
 */
package com.crystal.psp.cc.clean.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.junk.JCFinishActivity;
import com.crystal.psp.cc.clean.omsdua.QuickFinishActivity;
import com.crystal.psp.cc.clean.omsdua.WebActivity;
import com.crystal.psp.cc.clean.setting.AboutActivity;
import com.crystal.psp.cc.clean.tsbo.PBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String nextScreen(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void junkCleanResultShowsTitleAndSizeAndSuggestsPhoneBoost() {
        // The size string travels as an intent extra and is shown unchanged in scan_junk_size.
        Intent intent = new Intent().putExtra("", "12 MB");
        JCFinishActivity page = Robolectric.buildActivity(JCFinishActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.junk_clean), text(page, R.id.txtTitle));
        assertEquals("12 MB", text(page, R.id.scan_junk_size));
        // The junk-clean suggestion row is hidden on this page, while the boost result page below
        // shows it.
        assertEquals(View.GONE, page.findViewById(R.id.junk_clean_finish_layout).getVisibility());

        // The phone-boost row opens the boost screen and finishes the result page, so the result
        // page is no longer on the back stack.
        page.findViewById(R.id.phone_boost_layout).performClick();
        assertEquals(PBActivity.class.getName(), nextScreen(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void boostResultUsesItsOwnTitleSuggestsJunkCleanAndGoesBackHome() {
        // Built with no extras, the boost page shows its own title string.
        QuickFinishActivity page = Robolectric.buildActivity(QuickFinishActivity.class).setup().get();
        assertEquals(page.getString(R.string.boost_finish_clean), text(page, R.id.txtTitle));
        assertEquals(View.VISIBLE, page.findViewById(R.id.junk_clean_finish_layout).getVisibility());

        // The return icon opens MActivity and finishes this page.
        page.findViewById(R.id.imgReturn).performClick();
        assertEquals(MActivity.class.getName(), nextScreen(page));
        assertTrue(page.isFinishing());

        // A new page is built because the first one has already finished.
        page = Robolectric.buildActivity(QuickFinishActivity.class).setup().get();
        page.findViewById(R.id.junk_clean_finish_layout).performClick();
        assertEquals(JCActivity.class.getName(), nextScreen(page));
    }

    @Test
    public void aboutShowsTheVersionAndWebPageClosesOnBack() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The test fixes the shown version name to "1.0", so changing the build's version name
        // breaks this assertion.
        assertEquals("1.0", text(about, R.id.tv_version_name));
        // The title row acts as the back control and finishes the screen.
        about.findViewById(R.id.ll_title).performClick();
        assertTrue(about.isFinishing());

        WebActivity web = Robolectric.setupActivity(WebActivity.class);
        // The web screen hides the settings button, and its back icon finishes it.
        assertEquals(View.GONE, web.findViewById(R.id.ib_setting).getVisibility());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
