/*
 * An unchanging record of one whitelist or block rule: an int type plus a path, a package name and
 * a description, all set by the constructor. The type is meant to be compared with the three
 * static codes, but the constructor does not check it, so any int is accepted.
 */
package com.crystal.psp.cc.clean.core.event;

public final class WhitelistEntry {

    public static int TYPE_GLOBAL_WHITELIST = 1;
    public static int TYPE_PACKAGE_WHITELIST = 2;
    public static int TYPE_PACKAGE_BLOCK = 3;

    private int type;
    private String path;
    private String packageName;
    private String description;

    public WhitelistEntry(int type, String path, String packageName, String description) {
        this.type = type;
        this.path = path;
        this.packageName = packageName;
        this.description = description;
    }

    public final int getType() {
        return type;
    }

    public final String getPath() {
        return path;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getDescription() {
        return description;
    }
}
