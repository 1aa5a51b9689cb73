/*
 * Carries one int value, set in the constructor and read through getValue.
 */
package com.crystal.psp.cc.clean.core.event;

public class IntHolder {

    int value;

    public IntHolder(int value) {
        super();
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
