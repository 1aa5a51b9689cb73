/*
 * Static helpers for junk scanning. They decide whether a path belongs to an installed app, test
 * names against the fixed sets held in StoragePaths, match names by case-insensitive regex or key
 * prefix, and ask the package manager to free cache space.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class JunkCleanHelper {

    public static boolean isPathOwnedByApp(Context context, String dirPath, List<String> ownerPaths, boolean checkPackages) {
        if (dirPath == null) {
            return false;
        }
        if (ownerPaths != null) {
            for (String owner : ownerPaths) {
                // A case-insensitive suffix match: /sdcard/Android/data/Foo matches the owner foo.
                // Empty owners are skipped because an empty suffix would match every path.
                if (!TextUtils.isEmpty(owner) && dirPath.toLowerCase().endsWith(owner.toLowerCase())) {
                    return true;
                }
            }
        }
        if (checkPackages) {
            PackageManager pm = context.getPackageManager();
            // Each path segment is tried as a package name, and the first installed one returns
            // true. Names that are not installed throw and are passed over.
            for (String segment : dirPath.split(File.separator)) {
                try {
                    if (!TextUtils.isEmpty(segment) && pm.getPackageInfo(segment, 0) != null) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return false;
    }

    public static boolean isProtectedPath(String dirPath) {
        return StoragePaths.downloadDirs.contains(dirPath);
    }

    public static boolean pathMatches(String pattern, String name) {
        if (pattern == null || name == null) {
            return false;
        }
        try {
            return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
        } catch (Exception e) {
            // An invalid regex falls back to a plain case-insensitive equality check.
            return pattern.equalsIgnoreCase(name);
        }
    }

    public static boolean keyMatches(String base, String key) {
        return base != null && key != null && base.toLowerCase().startsWith(key.toLowerCase());
    }

    public static Set getExcludedNames() {
        return StoragePaths.skipNames;
    }

    public static boolean isSpecialName(String name) {
        return StoragePaths.scanNames.contains(name);
    }

    public static boolean isExcludedName(String name) {
        return StoragePaths.junkNames.contains(name);
    }

    public static void cleanSystemCache(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The method is reached by reflection because freeStorageAndNotify is hidden API.
            // Long.MAX_VALUE asks for as much space as possible. Any failure, such as a missing
            // method or a denied permission, is only printed.
            pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                    .invoke(pm, Long.MAX_VALUE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
