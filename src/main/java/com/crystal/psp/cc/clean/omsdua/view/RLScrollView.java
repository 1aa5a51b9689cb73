/*
 * ScrollView that reports each scroll position change to one optional ScrollListener after the
 * platform has handled it. Setting a listener replaces the previous one, and null turns reporting
 * off.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RLScrollView extends ScrollView {

    private ScrollListener listener;

    public RLScrollView(Context context) {
        this(context, null);
    }

    public RLScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RLScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener gets the new offsets l and t and the previous ones, horizontal first.
        super.onScrollChanged(l, t, oldl, oldt);
        if ( listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
        }

    public static interface ScrollListener {
        public void onScroll(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.listener = listener;
    }
}
