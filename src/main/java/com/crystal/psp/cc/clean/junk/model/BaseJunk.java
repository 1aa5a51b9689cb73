package com.crystal.psp.cc.clean.junk.model;

import java.io.Serializable;

/**
 * Base junk model holding a value object
 */
public class BaseJunk implements Serializable {
    // Whether the item is selected
    public boolean selected = false;

    public int kind = 0;

    // Value object (JunkItem, JunkStats, etc.)
    Object value;

    public BaseJunk() {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
