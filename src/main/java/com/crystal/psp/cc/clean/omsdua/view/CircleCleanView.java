/*
 * Draws a ring arc that starts at the top and sweeps clockwise by sweepAngle degrees, plus a
 * filled dot on the ring at sweepAngle or targetAngle. Each onDraw recomputes the geometry from
 * the current view size, then reapplies the paints so the stroke width follows the radius. The two
 * angles are package-visible, so code in the same package can set them directly.
 */
package com.crystal.psp.cc.clean.omsdua.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.crystal.psp.cc.clean.R;

public class CircleCleanView extends View {

    private float      left;
    private float      top;
    private float      right;
    private float      bottom;
    float              targetAngle;

    float              sweepAngle = 0.0F;

    private int        dotRadius;
    private int        strokeWidth;
    private float      radius;
    private float      dotX;
    private float      dotY;
    private float      centerX;
    private float      centerY;

    final private Paint ringPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

    private Paint      dotPaint   = new Paint( Paint.ANTI_ALIAS_FLAG );
    private int color     = getResources().getColor( R.color.white );

    private boolean isRunning = false;
    /**
     * This picks the dot's angle: sweepAngle when true, targetAngle otherwise.
     */
    private boolean useSweep  = false;

    private static final String TAG      = CircleCleanView.class
                                         .getSimpleName();

   
    public CircleCleanView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        // The view has no size yet and strokeWidth is still 0 here, so onDraw calls initPaints
        // again after updateGeometry.
        initPaints();
    }

    private void updateGeometry() {
        // Example: a 200 x 300 view gives 180 and 270 after the 10% margin, size 180, centre (100,
        // 150), radius 90, dotRadius 6 and strokeWidth 2; left to bottom bound the arc's square.
        int width = (int) (getWidth() * 0.9);
        int height = (int) (getHeight() * 0.9);
        int size = width <= height ? width : height;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = size / 2;
        dotRadius = (int) (radius * 0.07);
        strokeWidth = (int) (radius * 0.03);
        left = centerX - radius;
        right = centerX + radius;
        top = centerY - radius;
        bottom = centerY + radius;
    }

    private void drawArc( Canvas canvas ) {
        // Android measures arc angles clockwise from three o'clock, so -90 starts at twelve
        // o'clock; a new RectF is allocated on each draw.
        canvas.drawArc( new RectF( left, top, right, bottom ), -90, sweepAngle,
                false, ringPaint );
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initPaints() {
        ringPaint.setColor( color );
        ringPaint.setStyle( Paint.Style.STROKE );
        ringPaint.setStrokeWidth( strokeWidth );
        ringPaint.setStrokeCap( Paint.Cap.ROUND );
        dotPaint.setColor( getResources().getColor( R.color.white ) );
        dotPaint.setStyle( Paint.Style.FILL );
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void drawDot( Canvas canvas ) {
        float angle = 0F;
        if( useSweep ) {
            angle = sweepAngle;
        }
        else {
            angle = targetAngle;
        }
        // position of the dot on the ring, 0 degrees at the top
        dotX = centerX
                + (float) Math.sin( Math.toRadians( angle ) ) * radius;
        // sin(a - 90°) equals -cos(a), so 0° places the dot at (centerX, centerY - radius) and 90°
        // at (centerX + radius, centerY). This follows the arc's clockwise sweep, so with useSweep
        // the dot sits at the arc's end.
        dotY = centerY
                + (float) Math.sin( Math.toRadians( angle )
                        - (Math.PI / 2.0F) ) * radius;
        canvas.drawCircle( dotX, dotY, dotRadius, dotPaint );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        // The geometry must be computed before initPaints so the stroke width reflects the current
        // radius.
        updateGeometry();
        initPaints();
        drawArc( canvas );
        drawDot( canvas );
    }

    
}
