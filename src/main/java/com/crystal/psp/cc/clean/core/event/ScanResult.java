/*
 * Carries one scan outcome tagged by an int mode: a count, a label, or a copy of a list of
 * processes or paths, depending on which constructor runs.
 */
package com.crystal.psp.cc.clean.core.event;

import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ScanResult {

    private String label = "";
    private int count = 0;

    private boolean flag = false;


    /**
     * label keeps its empty default here, and processes and paths stay null.
     */
    public ScanResult(int count, int mode) {
        this.count = count;
        this.mode = mode;
    }

    public ScanResult(String label, int mode) {
        this.label = label;
        this.mode = mode;
    }

    /**
     * Mode 3 copies the list into paths and mode 1 copies it into processes; for any other mode
     * both lists stay null, and count and label keep their defaults.
     */
    public ScanResult(List list, int mode) {

        switch (mode) {
            case 3:
                paths = new ArrayList<String>(list);
                break;
            case 1:
                processes = new ArrayList<RunningProcessBean>(list);
                break;
            default:
                break;
        }
        // mode is stored after the switch in every case, so getMode reports it even when no list
        // was kept.
        this.mode = mode;
    }

    List<RunningProcessBean> processes;
    List<String> paths;

    int mode = 0;

    public final String getLabel() {
        return label;
    }

    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }

    public final int getMode() {
        return mode;
    }

    public final int getCount() {
        return count;
    }

    public final List<String> getPaths() {
        return paths;
    }

    /**
     * No constructor sets flag, so this returns false.
     */
    public final boolean isFlag() {
        return flag;
    }

}
