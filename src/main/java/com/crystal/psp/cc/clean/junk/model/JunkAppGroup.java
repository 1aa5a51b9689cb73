package com.crystal.psp.cc.clean.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Junk entry that tracks the package names merged into it.
 */
public final class JunkAppGroup extends BaseJunk implements Serializable {
    List packageNames = null;

    public JunkAppGroup() {
        packageNames = new ArrayList();
    }

    public final List getPackageNames(){
        return packageNames;
    }
}
