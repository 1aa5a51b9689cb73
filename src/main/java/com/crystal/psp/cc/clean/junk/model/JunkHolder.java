/*
 * Mutable pair of a BaseJunk and an int mode behind plain getters and setters; mode starts at 0
 * and junk at null.
 */
package com.crystal.psp.cc.clean.junk.model;

public final class JunkHolder {
    private int mode = 0;
    private BaseJunk junk = null;

    public JunkHolder() {
    }

    public final BaseJunk getJunk(){
        return junk;
    }

    public final void setMode(int mode){
        this.mode = mode;
    }

    public final void setJunk(BaseJunk junk){
        this.junk = junk;
    }

    public final int getMode(){
        return mode;
    }
}
