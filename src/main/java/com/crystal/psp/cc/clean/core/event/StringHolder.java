/*
 * Wraps one String value that cannot change after construction, since the field is private and
 * there is no setter.
 */
package com.crystal.psp.cc.clean.core.event;

public final class StringHolder {

    private String value;

    public StringHolder(String value) {
        super();

        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
