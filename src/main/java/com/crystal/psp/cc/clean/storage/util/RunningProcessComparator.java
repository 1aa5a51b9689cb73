package com.crystal.psp.cc.clean.storage.util;

import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Orders RunningProcessBean objects by memory size, largest first, so a sort puts the biggest
 * users at the front. Equal sizes compare as 0, and objects of other types fail the cast with
 * ClassCastException.
 */
public class RunningProcessComparator implements Comparator {
    public int compareProcessBeans(RunningProcessBean objLeft, RunningProcessBean objRight) {
        return objLeft.getMemorySize()>objRight.getMemorySize()?-1:
            objLeft.getMemorySize()<objRight.getMemorySize()?1:0;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareProcessBeans((RunningProcessBean) arg0, (RunningProcessBean) arg1);
    }
}
