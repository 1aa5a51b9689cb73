package com.crystal.psp.cc.clean.tsbo;

import static org.robolectric.Shadows.shadowOf;
import android.animation.ObjectAnimator;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TmpAnimTest {
    @Test
    public void t() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("pre", 0)));
        View v = new View(RuntimeEnvironment.getApplication());
        ObjectAnimator a = ObjectAnimator.ofFloat(v, View.ROTATION, 0f, 360f);
        a.setDuration(5000);
        a.start();
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            System.out.println("ANIM " + SystemClock.uptimeMillis() + " running=" + a.isRunning() + " frac=" + a.getAnimatedFraction() + " scale=" + android.animation.ValueAnimator.getDurationScale());
        }
    }
}
