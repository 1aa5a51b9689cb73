/*
 * Raw comparator that casts both arguments to `RunningProcessBean` and compares `txBytes`, larger
 * first; equal sizes give 0, so a stable sort keeps their relative order.
 */
package com.crystal.psp.cc.clean.junk2;

import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;

import java.util.Comparator;

// Orders processes by descending size
final class SizeComparator implements Comparator {
    public final int compareBySize(RunningProcessBean obj1, RunningProcessBean obj2) {
        if (obj1.txBytes > obj2.txBytes) {
            return -1;
        }
        return obj1.txBytes < obj2.txBytes ? 1 : 0;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareBySize((RunningProcessBean) obj, (RunningProcessBean) obj1);
    }
}
