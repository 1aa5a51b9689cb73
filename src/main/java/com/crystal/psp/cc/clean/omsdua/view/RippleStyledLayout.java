/*
 * An abstract layout that draws a touch ripple and turns it into a click. onTouchEvent records the
 * touch point and a starting radius of height/radiusDivisor, then nudges the radius past that
 * start on release. Each applyStyle call draws the circle and grows it by rippleSpeed until it
 * reaches the width; it then resets and fires the click. notifyOnRipple chooses whether the click
 * fires at release or when the ripple completes.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public abstract class RippleStyledLayout extends BackgroundStyledLayout {

    protected float rippleSpeed = 10.0F;
    protected float rippleX = -1.0F;
    protected float rippleY = -1.0F;
    protected float rippleRadius = -1.0F;
    protected int radiusDivisor = 3;
    protected Integer rippleColor;
    protected boolean notifyOnRipple = true;
    protected boolean customColor = false;
    protected OnClickListener clickListener;

    public RippleStyledLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Integer division applies here: a 100px-high view with a divisor of 3 starts at
                // radius 33.
                rippleRadius = getHeight() / radiusDivisor;
                rippleX = event.getX();
                rippleY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // After a cancel the point is -1, so a later release neither grows a ripple nor
                // clicks.
                if (rippleX != -1.0F) {
                    // Raising the radius one past its start makes the growth check in applyStyle
                    // pass, which starts the expansion.
                    rippleRadius++;
                    if (!notifyOnRipple && clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                rippleX = -1.0F;
                rippleY = -1.0F;
                break;
        }
        invalidate();
        return true;
    }

    // draws the ripple circle into the bitmap and grows it; a full ripple clicks
    protected Bitmap applyStyle(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor != null ? rippleColor : darkerColor(100));
        canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
        // Growth starts only once a release has pushed the radius past its start, so a held touch
        // draws a still circle. Starting from 34 with speed 10 on a 200px-wide view, the radius
        // reaches 200 after 17 calls.
        if (rippleRadius > getHeight() / radiusDivisor) {
            rippleRadius += rippleSpeed;
        }
        if (rippleRadius >= getWidth()) {
            rippleX = -1.0F;
            rippleY = -1.0F;
            rippleRadius = getHeight() / radiusDivisor;
            if (notifyOnRipple && clickListener != null) {
                clickListener.onClick(this);
            }
        }
        return bitmap;
    }
}
