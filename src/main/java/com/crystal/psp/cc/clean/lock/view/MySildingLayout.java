/*
 * A relative layout that follows an upward drag and reports a completed swipe to its listener. It
 * is its own OnTouchListener, so it only receives events once it has been set as a view's touch
 * listener.
 */
package com.crystal.psp.cc.clean.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MySildingLayout extends RelativeLayout implements View.OnTouchListener {

  private OnSlidingFinishListener onSlidingFinishListener;

  private float downY;

  public MySildingLayout(Context context, AttributeSet attrs) {

    super(context, attrs);
  }

  public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {

    onSlidingFinishListener = listener;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Taking the min with 0 keeps the layout from moving down: a 50px drag down gives 0, and
        // an 80px drag up gives -80.
        setTranslationY(Math.min(0, event.getRawY() - downY));
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Only a release counts. On a 900px-high layout the finger must rise more than 300px from
        // where it went down. A cancel always snaps the layout back without notifying the
        // listener.
        boolean finished = event.getActionMasked() == MotionEvent.ACTION_UP
            && downY - event.getRawY() > getHeight() / 3f;
        setTranslationY(0);
        if (finished && onSlidingFinishListener != null) {
          onSlidingFinishListener.onSlidingFinish();
        }
        break;
    }
    return true;
  }

  public interface OnSlidingFinishListener {

    void onSlidingFinish();
  }
}
