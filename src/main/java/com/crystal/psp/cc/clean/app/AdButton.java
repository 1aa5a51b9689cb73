/*
 * Makes a pulsing button from an inflated layout that holds two stacked icons. Both icons pivot on
 * the layout's measured center, and two 2-second value animators scale them. The outer animator
 * starts at construction and shrinks the outer icon from 1 to 0.6 and back. Each of its updates
 * also starts the inner animator once the outer scale drops to 0.65 or below while the inner one
 * is idle, so the inner icon grows from 0 to 1 and back, out of step with the outer pulse.
 */
package com.crystal.psp.cc.clean.app;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crystal.psp.cc.clean.R;

/**
 * [广告按钮]<br/>
 */
public class AdButton extends FrameLayout {

    private View container;
    private ImageView innerIcon;
    private ImageView outerIcon;
    private float outerScale;
    private float innerScale;
    private ValueAnimator outerAnimator;
    private ValueAnimator innerAnimator;

    public AdButton(Context context) {
        this(context, null);
    }

    public AdButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public AdButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so its root layout params are ignored; it becomes this
        // frame's only child two lines down.
        container = LayoutInflater.from(context).inflate(R.layout.spalshzuhe, null);
        innerIcon = (ImageView) container.findViewById(R.id.child);
        outerIcon = (ImageView) container.findViewById(R.id.childh);
        addView(container);
        // Measures with zero (unspecified) specs so the container reports its natural size before
        // any layout pass. This gives the pivots below real values; integer division means a
        // 101-pixel width gives a pivot of 50.
        measureChildren(0, 0);
        outerIcon.setPivotX(container.getMeasuredWidth() / 2);
        outerIcon.setPivotY(container.getMeasuredHeight() / 2);
        innerIcon.setPivotX(container.getMeasuredWidth() / 2);
        // The inner icon's pivot sits 5 pixels below center, so it grows slightly upward from that
        // point.
        innerIcon.setPivotY(container.getMeasuredHeight() / 2 + 5);
        // Hidden at scale 0 until the inner animator first runs.
        innerIcon.setScaleX(0);
        innerIcon.setScaleY(0);
        innerAnimator = ValueAnimator.ofFloat(0, 1, 0);
        innerAnimator.setDuration(2000);
        // Each animator plays 1001 cycles in all, about 2002 seconds, and then its icon keeps the
        // final value: 0 for the inner icon, 1 for the outer.
        innerAnimator.setRepeatCount(1000);
        outerAnimator = ValueAnimator.ofFloat(1, 0.6f,1);
        outerAnimator.setDuration(2000);
        outerAnimator.setRepeatCount(1000);
        outerAnimator.start();
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerScale = (float) animation.getAnimatedValue();
                outerIcon.setScaleX(outerScale);
                outerIcon.setScaleY(outerScale);
                // The isRunning check prevents a restart on every frame while the outer value
                // stays below 0.65. Once started, the inner animator stays running through its own
                // repeats, so this mainly triggers its first start during the first dip of the
                // outer pulse.
                if(outerScale<=0.65f && !innerAnimator.isRunning()){
                    innerAnimator.start();
                }
            }
        });
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerScale = (float) animation.getAnimatedValue();
                innerIcon.setScaleX(innerScale);
                innerIcon.setScaleY(innerScale);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Delegates unchanged to FrameLayout, so the button sizes itself to the inflated
            // container.
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

}
