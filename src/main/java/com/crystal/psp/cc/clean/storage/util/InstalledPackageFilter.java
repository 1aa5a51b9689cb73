/*
 * Builds sets of package names: a fixed protected set, a fixed whitelist, and the system packages
 * installed on the device minus those in StringLists.getLongList(). Each method returns a new
 * HashSet on every call, so callers can change a result without affecting later calls. The fixed
 * sets come from decoded constants; only getSystemPackages queries the PackageManager.
 */
package com.crystal.psp.cc.clean.storage.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All methods are static and keep no state between calls.
 */
public class InstalledPackageFilter {

	/**
	 * 获取受保护的包名列表
	 */
	public static Set<String> getProtectedPackages() {
		// A HashSet drops repeats, so if two constants decode to the same name the set holds fewer
		// entries than the 102 add calls.
		Set<String> pkglist = new HashSet<String>();
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));

		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));

		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));

		pkglist.add(StringDecoder.decode(""));

		// Nothing is cached; each call decodes every constant again, so code that checks many
		// packages should keep the returned set rather than call this repeatedly.
		return pkglist;
	}

	/**
	 * 获取系统应用程序包名列表（排除长列表中的包名）
	 */
	public static Set<String> getSystemPackages(Context context) {
		Set<String> pkglist = new HashSet<String>();
		try {
			int size;
			// Passing 0 as flags asks for basic package info with no components or permissions,
			// which is enough to read applicationInfo and its flags.
			List<PackageInfo> packages =
					context.getPackageManager().getInstalledPackages(0);
			size = packages.size();
			// The exclusion list is an ArrayList, so each contains check scans it linearly, once
			// per installed package.
			ArrayList<String> protectedApps = StringLists.getLongList();
			// The list size is read once before the loop and entries are fetched by index.
			for (int i = 0; i < size; i++) {
				ApplicationInfo appInfo = packages.get(i).applicationInfo;
				// The mask keeps only packages flagged as system apps; a system app is still
				// dropped when its name appears in the exclusion list.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
						&& !protectedApps.contains(appInfo.packageName))
					pkglist.add(appInfo.packageName);
			}
		} catch (Exception e) {

		}
		// Any exception, from the package manager query or inside the loop, is swallowed, and the
		// method returns whatever names were added before it, which may be an empty set.
		return pkglist;
	}

	/**
	 * 获取白名单包名列表
	 */
	public static Set<String> getWhitelistPackages() {
		// Four decoded names form the whitelist; like the protected set, it is rebuilt on each
		// call.
		Set<String> pkglist = new HashSet<String>();
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		pkglist.add(StringDecoder.decode(""));
		return pkglist;
	}

}
