package com.crystal.psp.cc.clean.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sub-entry in a junk category
 */
public class JunkDetail implements Serializable{
    public boolean visible;
    public String title;
    public String summary = "";
    // Path or display name
    public String path;
    // Size
    public long size;
    // Has sub entries or not
    public boolean hasSubEntries = false;

    // Sub entries (package names)
    // Created only if hasSubEntries = true
    public List subEntries = null;

    // Icon
    public Bitmap icon;
    // Package name
    public String packageName;
    // Is checked or no
    public boolean checked;

    public JunkDetail() {
    }

    public final void createSubEntries(){
        subEntries = new ArrayList();
    }
}
