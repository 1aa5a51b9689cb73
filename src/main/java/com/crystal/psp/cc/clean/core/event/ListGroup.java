/*
 * Bundles a whitelist list, an ignored-package set, a package list and an int mode, all supplied
 * to the constructor; no getters read them back.
 */
package com.crystal.psp.cc.clean.core.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListGroup {

    private List whitelistedPackages = new ArrayList();
    private Set ignoredPackages = new HashSet();
    private List packages = new ArrayList();
    private int mode = 0;

    public static int modeA = 1;
    public static int modeB = 2;

    public ListGroup(List whitelistedPackages, Set ignoredPackages, List packages, int mode) {

        // The constructor keeps the caller's collections by reference rather than copying them, so
        // later changes by the caller show through, and null arguments replace the empty defaults.
        this.whitelistedPackages = whitelistedPackages;
        this.ignoredPackages = ignoredPackages;
        this.packages = packages;
        this.mode = mode;

    }


}
