/*
 * Flat text button that paints its own ripple in onDraw: a circle at the touch point grows frame
 * by frame until it spans the view width, then the ripple ends and the click listener fires.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;

public class ButtonFlat extends TextButton {
    public ButtonFlat(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initialize() {
        label = new TextView(getContext());
        minHeight = 36;
        minWidth = 88;
        rippleSpeed = 6f;
        defaultTextColor = Color.parseColor(StringDecoder.decode(""));
        backgroundResId = R.drawable.background_transparent;
        rippleColor = Color.parseColor(StringDecoder.decode(""));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // rippleX of -1 means no ripple is in progress. super.onDraw is not called, so
        // TextButton's bitmap drawing is not used here.
        if (rippleX != -1.0F) {
            final Paint p = new Paint();
            p.setAntiAlias(true);
            if (rippleColor == null) {
                p.setColor(Color.parseColor(StringDecoder.decode("")));
            } else {
                p.setColor(rippleColor);
            }
            canvas.drawCircle(rippleX, rippleY, rippleRadius, p);
            // The radius grows only while it is above getHeight()/radiusDivisor, and each such
            // frame adds rippleSpeed, 6 px here.
            if (rippleRadius > getHeight() / radiusDivisor) {
                rippleRadius = rippleRadius + rippleSpeed;
            }
            // Once the circle spans the width, the ripple state is reset before onClick runs, so a
            // click handler sees the button idle; the click fires only if enabled and
            // notifyOnRipple is set.
            if (rippleRadius >= getWidth()) {
                rippleX = -1;
                rippleRadius = -1;
                rippleRadius = getHeight() / radiusDivisor;

                if (isEnabled() && notifyOnRipple && clickListener != null) {
                    clickListener.onClick(this);
                }
            }
        }

        // Invalidating on every frame keeps onDraw running continuously.
        invalidate();
    }

    @Override
    public void setBackgroundColor(final int color) {
        super.setBackgroundColor(color);
        // Every background change, including the one setAttributes makes during construction,
        // resets the ripple colour unless customColor is set.
        if (!customColor) {
            rippleColor = Color.parseColor(StringDecoder.decode(""));
        }
    }

}
