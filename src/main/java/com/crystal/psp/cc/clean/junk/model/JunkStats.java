package com.crystal.psp.cc.clean.junk.model;

/**
 * Junk statistics (selected size, total size, etc.)
 */
public final class JunkStats {
    public long selectedSize;
    public long totalSize;
    public int titleRes;
}
