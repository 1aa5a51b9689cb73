/*
 * Draws a ring gauge: an arc of sweepAngle degrees starting at twelve o'clock, plus a full circle
 * in a second color. Both use 80-pixel butt-capped strokes and share one bounds rectangle.
 * onSizeChanged fits that rectangle inside the padded square at the view's center, and setEndAngle
 * and setPaintColor change the arc and request a redraw.
 */
package com.crystal.psp.cc.clean.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    private Paint progressPaint;
    private Paint trackPaint;
    private RectF arcBounds;
    /**
     * Sweep in degrees, clockwise from the top; 120 shows a third of the ring until setEndAngle
     * changes it.
     */
    private int sweepAngle = 120;
    private String paintColor = StringDecoder.decode("");

    public CircleView(Context context) {
        super(context);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(80);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // paintColor must hold a parseable color such as "#RRGGBB".
        progressPaint.setColor(Color.parseColor(paintColor));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);

        arcBounds = new RectF();
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(80);
        trackPaint.setColor(Color.parseColor(StringDecoder.decode("")));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        // Drawn second with the same bounds and width, so it paints over the progress arc wherever
        // its color is opaque.
        canvas.drawArc(arcBounds,0,360,false,trackPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius is half the smaller padded side; for example, a 400x300 view with no padding
        // gives 150.
        int size = Math.min(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight(),
                this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) / 2;
        int originX = this.getMeasuredWidth() / 2;
        int originY = this.getMeasuredHeight() / 2;
        // Each edge is moved inward by half the stroke so the stroke stays inside the circle. With
        // radius 150 and center (200,150), the bounds run 90 to 310 across and 40 to 260 down, so
        // the ring covers radii 70 to 150.
        arcBounds.left = originX - size + (int)progressPaint.getStrokeWidth() / 2;
        arcBounds.top = originY - size + (int) progressPaint.getStrokeWidth() / 2;
        arcBounds.right = originX + size - (int) progressPaint.getStrokeWidth() / 2;
        arcBounds.bottom = originY + size - (int) progressPaint.getStrokeWidth() / 2;
    }

    /**
     * Takes a sweep, not an end position: 360 or more fills the ring.
     */
    public void setEndAngle(int angle) {
        sweepAngle = angle;
        invalidate();
    }

    /**
     * Changes only the arc color; the track keeps the color set in initPaints, and the same parse
     * rule applies.
     */
    public void setPaintColor(String color) {
        this.paintColor = color;
        progressPaint.setColor(Color.parseColor(paintColor));
        invalidate();
    }

}
