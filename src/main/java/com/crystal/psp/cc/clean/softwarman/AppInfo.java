/*
 * Plain holder for one installed package as the app list shows it: icon, label, combined size,
 * package name, version, uid and flags for system versus user and for external storage.
 * UserActivity sets each field from the package manager. The size is set later from a stats
 * callback that may run on another thread, so it reads 0 until that callback arrives.
 */
package com.crystal.psp.cc.clean.softwarman;

import android.graphics.drawable.Drawable;

public class AppInfo {
    // 应用程序图标
    private Drawable icon;
    // 应用程序label
    private String label;
    // 应用程序大小
    private long size;
    // 应用程序versionName
    private String versionName;
    // 应用程序包名
    private String packageName;
    // 是否用户程序
    private boolean userApp;
    // 是否未安装在外部存储
    private boolean movable;

    /**
     * Copied from the package's application info; nothing in this class reads it back.
     */
    private int uid;

    /**
     * Sum of the cache, code and data bytes once the stats arrive, and 0 before that.
     */
    public long getSize() {
        return size;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * True when the package is not installed on external storage, following the caller's flag
     * test.
     */
    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getLabel() {
        return label;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isMovable() {
        return movable;
    }
}
