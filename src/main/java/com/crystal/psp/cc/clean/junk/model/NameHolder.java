/*
 * Final class storing a label string through its only method, a setter.
 */
package com.crystal.psp.cc.clean.junk.model;

public final class NameHolder {
    private String label;

    public final void setLabel(String str) {
        this.label = str;
    }
}
