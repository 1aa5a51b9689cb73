/*
 * JunkBucket of JunkDetail rows; addEntry appends through JunkBucket.add, so the recording rule
 * applies to rows too.
 */
package com.crystal.psp.cc.clean.junk.model;

import java.io.Serializable;

/**
 * Junk category holding JunkDetail entries
 */
public final class JunkCategory extends JunkBucket implements Serializable {
    public JunkCategory() {
    }

    public final void addEntry(JunkDetail detail) {
        super.add(detail);
    }
}
