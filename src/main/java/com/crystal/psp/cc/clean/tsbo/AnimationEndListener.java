/*
 * An adapter subclass with no overrides, so every animator callback does nothing.
 */
package com.crystal.psp.cc.clean.tsbo;

import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
}
