/*
 * Carries one public, mutable int progress that any holder may read or overwrite.
 */
package com.crystal.psp.cc.clean.core.event;

public class ProgressHolder {

    public int progress;
}
