/*
 * Button made of a centred TextView label on a styled layout. Construction runs initialize() for
 * defaults, then readAttributes. readAttributes applies the base attributes, reads the label's
 * text, size and colour from XML, and adds the label as a child. While a ripple runs, onDraw draws
 * the bitmap from renderToBitmap, and setEnabled dims the background along with the label.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.DimensionUtil;

public class TextButton extends BaseStyledView {
    protected TextView label;
    protected int defaultTextColor;

    public TextButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initialize() {
        // This keeps BaseStyledView's default background colour, then sets its own sizes, ripple
        // speed, default text colour and drawable.
        super.initialize();
        label = new TextView(getContext());
        defaultTextColor = Color.WHITE;
        rippleSpeed = 5.5F;
        minWidth = 80;
        minHeight = 36;
        backgroundResId = R.drawable.background_button_rectangle;
    }

    @Override
    protected void readAttributes(final AttributeSet attrs) {
        // setAttributes runs first, so the minimum sizes and background are in place before the
        // label is configured.
        super.readAttributes(attrs);

        if (isInEditMode()) {
            label = new TextView(getContext());
        }
        // Text comes from a string resource when the id attribute is present, otherwise from the
        // raw attribute value. With neither, labelText is null and the size and colour steps below
        // are skipped.
        int id = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
        String labelText;
        if (id != -1) {
            labelText = getResources().getString(id);
        }
        else {
            labelText = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (labelText != null) {
            label.setText(labelText);
        }

        String suppliedSize = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
        
        // Size is applied only together with label text. Without the prefix tested next, the final
        // two characters are dropped and the number is applied through setTextSize(float), which
        // uses sp whatever the unit was: 14sp and 14dp both give 14 sp. A shorter or non-numeric
        // value throws.
        if ((labelText != null) && (suppliedSize != null)) {
            // A prefixed value is read as an integer resource id after its first character;
            // getDimension returns pixels, hence COMPLEX_UNIT_PX.
            if (suppliedSize.startsWith(StringDecoder.decode(""))) {
                int dimensionResource = Integer.valueOf(suppliedSize.substring(1));
                
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(dimensionResource));
            }
            else {
                // the value carries a two-character unit suffix
                label.setTextSize(Float.parseFloat(suppliedSize.substring(0, suppliedSize.length() - 2)));
            }
        }

        // Colour comes from a colour resource first, then from a colour string through
        // Color.parseColor, which is skipped in the layout editor, and otherwise from
        // defaultTextColor. Without label text the colour is left alone; suppliedSize is reused to
        // hold the colour string.
        id = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
        if ((labelText != null) && (id != -1)) {
            label.setTextColor(getResources().getColor(id));
        }
        else if (labelText != null) {
            suppliedSize = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
            if ((suppliedSize != null) && !isInEditMode()) {
                label.setTextColor(Color.parseColor(suppliedSize));
            }
            else {
                label.setTextColor(defaultTextColor);
            }
        }

        label.setTypeface(null, Typeface.NORMAL);

         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // -1 is RelativeLayout.TRUE, so the label is centred; each margin is 5 units through
        // DimensionUtil.toPixels.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.setMargins(DimensionUtil.toPixels(5.0F, getResources()), DimensionUtil.toPixels(5.0F, getResources()), DimensionUtil.toPixels(5.0F, getResources()), DimensionUtil
                .toPixels(5.0F, getResources()));

        label.setLayoutParams(params);
        addView(label);
    }

    @Override
    public TextView getTextView() {
        return label;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // While a ripple runs, a new bitmap is created each frame and drawn from its full area
        // into the rectangle (6, 6) to (width - 6, height - 7), so it is scaled down slightly.
        // Example with toPixels giving 6 and 7 px on a 100 x 40 view: a 94 x 33 source lands in 88
        // x 27 at (6, 6).
        if (rippleX != -1.0F) {
            final Bitmap bitmap = renderToBitmap();
            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, getWidth() - DimensionUtil.toPixels(6.0F, getResources()), getHeight() - DimensionUtil.toPixels(7.0F, getResources())), new Rect(DimensionUtil.toPixels(
                            6.0F, getResources()), DimensionUtil.toPixels(6.0F, getResources()), getWidth() - DimensionUtil.toPixels(6.0F, getResources()), getHeight()
                            - DimensionUtil.toPixels(7.0F, getResources())), null);
        }

        // This requests the next frame unconditionally, so drawing never stops.
        invalidate();
    }

    @Override
    public void setEnabled(final boolean isEnabled) {
        super.setEnabled(isEnabled);
        label.setEnabled(isEnabled);

        // Disabling drops the background drawable's alpha to 25 of 255, about 10%, in addition to
        // disabling the label.
        if (isEnabled) {
            getBackground().setAlpha(255);
        }
        else {
            getBackground().setAlpha(25);
        }

    }

    public void setText(final String text) {
        label.setText(text);
    }

    public void setTextColor(final int color) {
        label.setTextColor(color);
    }

    public void setTextSize(final float size) {
        label.setTextSize(size);
    }

}
