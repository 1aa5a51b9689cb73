/*
 * Base RelativeLayout for styled widgets. Its constructor calls the abstract initialize(), where a
 * subclass sets backgroundColor, backgroundResId and the minimum sizes. A subclass later passes
 * its XML attributes to setAttributes, which applies the minimum sizes and the drawable resource,
 * then always ends in one setBackgroundColor call. That colour comes from the attributes or from
 * the default. darkerColor derives a shade of the current backgroundColor.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.DimensionUtil;

public abstract class BackgroundStyledLayout extends RelativeLayout {

    protected int       backgroundColor;
    /**
     * -1 means no drawable resource, and setAttributes then skips setBackgroundResource.
     */
    protected int       backgroundResId  = -1;

    protected int       minWidth;
    protected int       minHeight;
    public boolean      isChecked        = false;

    public BackgroundStyledLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This runs before any subclass constructor body or field initializer, so a field assigned
        // in initialize() must not also carry an initializer in the subclass, or that initializer
        // would overwrite it.
        initialize();
    }

    // the background colour darkened by 30 per channel, with the given alpha
    protected int darkerColor(int alpha) {
        // Example: backgroundColor 0xFF3C8040 splits into 60, 128 and 64, which become 30, 98 and
        // 34; a channel below 30, say 20, clamps to 0. The source alpha is dropped in favour of
        // the argument.
        int red = ( (backgroundColor >> 16) & 0xff);
        int green = ( (backgroundColor >> 8) & 0xff);
        int blue = ( (backgroundColor >> 0) & 0xff);

        red = ( (red - 30) < 0 ? 0 : red - 30);
        green = ( (green - 30) < 0 ? 0 : green - 30);
        blue = ( (blue - 30) < 0 ? 0 : blue - 30);

        return Color.argb(alpha, red, green, blue);
    }

    protected abstract void initialize();

    /**
     * Subclasses call this after initialize() has set the fields; minimum sizes pass through
     * DimensionUtil.toPixels, and the drawable is skipped in the layout editor.
     */
    protected void setAttributes(final AttributeSet attrs) {
        setMinimumHeight(DimensionUtil.toPixels(minHeight, getResources()));
        setMinimumWidth(DimensionUtil.toPixels(minWidth, getResources()));
        if ( (backgroundResId != -1) && (!isInEditMode())) {
            setBackgroundResource(backgroundResId);
        }
            setBackgroundAttributes(attrs);
        }

    protected void setBackgroundAttributes(final AttributeSet attrs) {
            // A resource-id attribute wins, and the default of -1 marks it absent.
            final int id = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
            if (id != -1) {
                setBackgroundColor(getResources().getColor(id));
            }
            else {
                // An integer colour of -1, which is opaque white 0xFFFFFFFF, cannot be told apart
                // from a missing attribute, so it falls through to backgroundColor; in the layout
                // editor any supplied colour does too.
                final int providedColor = attrs.getAttributeIntValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
                if ( (providedColor != -1) && !isInEditMode()) {
                    setBackgroundColor(providedColor);

                }
                else {
                    setBackgroundColor(backgroundColor);
                }
            }
        }

}
