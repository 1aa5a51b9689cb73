/*
 * Serializable record tying a package name and label to a path, with type defaulting to 0.
 */
package com.crystal.psp.cc.clean.storage.util;

import java.io.Serializable;

public final class AppPathInfo implements Serializable {
	public String packageName;
    public int type = 0;
    public String path;
    public String label;
}
