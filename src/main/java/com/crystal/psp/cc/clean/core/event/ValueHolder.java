/*
 * A mutable string box whose value stays null until setValue is first called.
 */
package com.crystal.psp.cc.clean.core.event;

public class ValueHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
