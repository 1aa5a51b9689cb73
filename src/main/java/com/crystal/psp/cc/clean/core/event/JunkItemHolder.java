/*
 * Wraps a single JunkItem given at construction; getItem returns it exactly as passed, including
 * null.
 */
package com.crystal.psp.cc.clean.core.event;

import com.crystal.psp.cc.clean.junk.model.JunkItem;

public final class JunkItemHolder {

    private JunkItem item = null;

    public JunkItemHolder(JunkItem item) {
        super();

        this.item = item;
    }

    public final JunkItem getItem() {
        return item;
    }

}
