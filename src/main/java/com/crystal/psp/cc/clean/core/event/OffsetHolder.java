/*
 * Stores a base fixed by the constructor and an offset that stays zero until setOffset is called.
 */
package com.crystal.psp.cc.clean.core.event;

public class OffsetHolder {

    int offset;
    int base;

    public OffsetHolder(int base) {
        this.base = base;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }


}
