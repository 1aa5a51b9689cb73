package com.crystal.psp.cc.clean.junk.model;

import java.io.Serializable;

/**
 * Junk without additional data.
 */
public final class EmptyJunk extends BaseJunk implements Serializable {
    public EmptyJunk() {
    }
}
