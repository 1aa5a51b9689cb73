/*
 * Holds one loaded ad together with its unit, its load and show timestamps and a display type, and
 * turns the ad into views through a renderer made on each call. showIn and buildView both go
 * through prepareRenderer, which stores the type before createRenderer runs, so subclasses can
 * pick a renderer by type. Both then call createView before bindView. Subclasses supply the
 * renderer and may override isExpired.
 */
package com.crystal.psp.cc.clean.ads.relodsp.factory.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdSlot {
    /**
     * Sorts by shownAt in ascending order, so never-shown slots (0) come first. Example: shownAt
     * values 0, 500 and 200 sort as 0, 200, 500.
     */
    public static final Comparator<AdSlot> SHOWN_TIME_COMPARATOR = new Comparator<AdSlot>() {
        @Override
        public int compare(AdSlot obj1, AdSlot obj2) {
            return compareByShownTime(obj1, obj2);
        }

        public int compareByShownTime(AdSlot obj1, AdSlot obj2) {
            // Returns -1, 0 or 1 directly, so no long difference is cast to int.
            return obj1.getShownAt() == obj2.getShownAt() ? 0 : obj1.getShownAt() > obj2.getShownAt() ? 1 : -1;
        }
    };
    protected Object adData;
    protected AdUnit key;
    protected long loadedAt;
    protected long shownAt;
    protected int type;

    public AdSlot(AdUnit key) {
        this.key = key;
    }

    public View showIn(int type0, ViewGroup parent) {
        AdRenderer adRenderer = prepareRenderer(parent.getContext(), type0);
        // The returned view is ignored; the renderer keeps whatever it needs for bindView.
        adRenderer.createView(parent);
        View bindView = adRenderer.bindView(adData);
        // Interstitial renderers return null here, so nothing is added and parent is returned
        // unchanged.
        if (bindView != null) {
            // -1 is MATCH_PARENT for both width and height.
            parent.addView(bindView, new ViewGroup.LayoutParams(-1, -1));
            final View newView = bindView;
            int childCount = parent.getChildCount();
            if (childCount > 1) {
                // The view added just before the new one sits at index childCount - 2.
                final View preView = parent.getChildAt(childCount - 2);
                if (preView != newView) {
                    // Cross-fade from the previous ad view to the new one, then drop the old views
                    ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float rate = (Float) animation.getAnimatedValue();
                            preView.setAlpha(1 - rate);
                            newView.setAlpha(rate);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Removes the child at index 0 until one child remains, so only the
                            // most recently added view survives, including a view added during the
                            // animation.
                            while (parent.getChildCount() > 1) {
                                parent.removeViewAt(0);
                            }
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                }
            }
        }
        // Returns the container, not the bound ad view.
        return parent;
    }

    protected abstract AdRenderer createRenderer(Context context);

    public AdRenderer prepareRenderer(Context context, int type) {
        setType(type);
        return createRenderer(context);
    }

    /**
     * createView gets null as its parent. The result is whatever bindView returns, which is null
     * for interstitials, since they show themselves as a side effect.
     */
    public Object buildView(int type, Context context) {
        AdRenderer adRenderer = prepareRenderer(context, type);
        adRenderer.createView(null);
        return adRenderer.bindView(adData);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    /**
     * By default a slot never expires; subclasses that cache override this.
     */
    public boolean isExpired() {
        return false;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public boolean hasNotBeenShown() {
        // A shownAt of 0 counts as not shown, so setShownAt(0) resets the slot to unshown.
        return shownAt == 0;
    }

    public AdUnit getKey() {
        return key;
    }

    /**
     * Returns the same unit as getKey.
     */
    public AdUnit getAdConfig() {
        return key;
    }

    /**
     * Returns the same value as getType.
     */
    public int getEventType() {
        return type;
    }

    public boolean hasBeenShown() {
        return shownAt != 0;
    }

    public long getShownAt() {
        return shownAt;
    }

    public int getType() {
        return type;
    }
}
