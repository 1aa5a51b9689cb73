/*
 * Wraps a single string that is fixed at construction and only ever read back.
 */
package com.crystal.psp.cc.clean.core.event;

public final class TextHolder {

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
