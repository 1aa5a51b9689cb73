/*
 * ListView that blocks touch scrolling by swallowing move events while still dispatching every
 * other touch event.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events return true, marking them consumed without passing them on, so the list
        // cannot be dragged. Down and up events still reach the list, so item taps keep working.
        return ev.getAction() == MotionEvent.ACTION_MOVE ? true : super
                .dispatchTouchEvent(ev);
        }
}
