/*
 * Read-only snapshot of one process: pid, package name, label, memory, and selected and important
 * flags. The values are set through the six-argument constructor and exposed through getters. The
 * no-argument constructor leaves every field at its default value: 0, null or false.
 */
package com.crystal.psp.cc.clean.tsbo.bean;

public class ProcessInfo {

    private int pid;
    private String packageName;
    private String label;
    private long memory;
    private double cpu;
    private boolean selected;
    private boolean important;

    public ProcessInfo() {
    }

    public ProcessInfo(int pid, String packageName, String label, long memory,
                       boolean selected, boolean important) {
        this.pid = pid;
        this.packageName = packageName;
        this.label = label;
        this.memory = memory;
        this.selected = selected;
        this.important = important;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isImportant() {
        return important;
    }

    public int getPid() {
        return pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getCpu() {
        return cpu;
    }

    public long getMemory() {
        return memory;
    }

    public String getLabel() {
        return label;
    }
}
