/*
 * A mutable boolean box: setEnabled writes the value that getValue later returns.
 */
package com.crystal.psp.cc.clean.core.event;

public class BooleanHolder {
    private boolean value;

    public boolean getValue() {
        return value;
    }

    public void setEnabled(boolean value) {
        this.value = value;
    }
}
