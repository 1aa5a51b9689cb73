/*
 * Mutable wrapper holding one public long byte count, set by its constructor.
 */
package com.crystal.psp.cc.clean.junk.model;

public class ByteCount {
    public long bytes;

    public ByteCount(long bytes) {
        this.bytes = bytes;
    }
}
