/*
 * Carries one int index set by the constructor; the field stays writable within the package even
 * though the getter is final.
 */
package com.crystal.psp.cc.clean.core.event;

public class IndexHolder {


    int index;

    public IndexHolder(int index) {
        super();

        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

}
