/*
 * Pairs a tag set by the constructor with a public count that starts at zero and that callers
 * change directly.
 */
package com.crystal.psp.cc.clean.core.event;

public class TaggedCounter {

    private String tag = "";
    public int count = 0;

    public TaggedCounter(String tag) {
        this.tag = tag;

    }

    public String getTag() {
        return tag;
    }
}
