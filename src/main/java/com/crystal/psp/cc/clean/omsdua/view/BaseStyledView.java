/*
 * Sets a default background colour and builds an offscreen ARGB bitmap of the view, trimmed by 6
 * and 7 units through DimensionUtil.toPixels, which is handed to applyStyle; subclasses supply
 * their label through getTextView.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.DimensionUtil;

public abstract class BaseStyledView extends RippleStyledLayout {

    public BaseStyledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super() has already run initialize(), so the attributes are applied on top of the
        // defaults it set.
        readAttributes(attrs);
    }

    @Override
    protected void initialize() {
        backgroundColor = Color.parseColor(StringDecoder.decode(""));
    }

    protected void readAttributes(AttributeSet attrs) {
        setAttributes(attrs);
    }

    public Bitmap renderToBitmap() {
        // Bitmap.createBitmap throws if either size is zero or less, so this needs a laid-out view
        // larger than the trimmed margins.
        final Bitmap bitmap = Bitmap.createBitmap(getWidth() - DimensionUtil.toPixels(6.0F, getResources()), getHeight() - DimensionUtil.toPixels(7.0F, getResources()), Bitmap.Config.ARGB_8888);

        return applyStyle(bitmap);
    }

    public abstract TextView getTextView();

}
