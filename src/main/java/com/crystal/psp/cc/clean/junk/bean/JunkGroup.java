/*
 * Serializable value holder for a named junk group: path, flags with defaults (safe, cleanable and
 * visible true, the others false) and an untyped list of children.
 */
package com.crystal.psp.cc.clean.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkGroup implements Serializable {
    public String name = null;
    public String path = null;
    public boolean system;
    
    public boolean safe = true;
    public boolean dangerous = false;
    public boolean cleanable = true;
    public boolean hiddenGroup = false;
    public boolean visible = true;
    public boolean ignored = false;
    
    public boolean locked = false;
    public ArrayList children = null;
}
