/*
 * A serializable bag of public fields describing one app's cache rule, with no logic.
 */
package com.crystal.psp.cc.clean.storage.util;

import java.io.Serializable;

public final class PackageRule implements Serializable {
	public int pid;
	public int specialFlag;
	public String appName;
	public String packageName;
	public String relativePath;
    public String cacheKind;
    public int size;
}
