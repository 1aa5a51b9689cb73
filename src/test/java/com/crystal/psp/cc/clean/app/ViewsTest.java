/*
 * Inflates and draws custom views from the home page and the tips dialog at fixed sizes. It checks
 * that RLScrollView passes scroll positions to its listener, that AdButton's inner icon starts at
 * zero scale, and that ScrollDisabledListView consumes move events. drawAt runs measure, layout
 * and draw in that order, because a view must be measured and laid out before it is drawn.
 */
package com.crystal.psp.cc.clean.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.omsdua.view.RLScrollView;
import com.crystal.psp.cc.clean.omsdua.view.ScrollDisabledListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void drawAt(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Drawing into an ARGB_8888 bitmap of the same size runs the view's own drawing code on a
        // real canvas, which inflating alone would not do.
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void homePageViewsInflateDrawAndReportScrolling() {
        RLScrollView home = (RLScrollView) LayoutInflater.from(context).inflate(R.layout.fragment_main, null);
        drawAt(home, 320, 200);
        final int[] scrolledTo = {0};
        home.setOnScrollListener(new RLScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Only the new vertical position t is kept, because the test scrolls only
                // vertically.
                scrolledTo[0] = t;
            }
        });
        // scrollTo(0, 50) reaches the listener before the call returns, with t equal to 50.
        home.scrollTo(0, 50);
        assertEquals(50, scrolledTo[0]);
    }

    @Test
    public void adButtonInnerIconStartsHidden() {
        View inner = new AdButton(context).findViewById(R.id.child);
        // Both scales are exactly zero, so the icon draws nothing until something scales it up.
        assertEquals(0f, inner.getScaleX(), 0f);
        assertEquals(0f, inner.getScaleY(), 0f);
    }

    @Test
    public void tipsListInflatesAndSwallowsMoves() {
        View dialog = LayoutInflater.from(context).inflate(R.layout.layout_main_tips_dialog, null);
        drawAt(dialog, 320, 400);
        ScrollDisabledListView list = dialog.findViewById(R.id.lv_tips_content);
        // The event is a move at x 10, y 10 with zero down time, event time and meta state; a true
        // result means the list consumed the move.
        assertTrue(list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
    }
}
