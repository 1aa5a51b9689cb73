/*
 * Holds one running process or app entry as a mutable bean. Most fields are public and are read
 * and written directly. A few private fields (CPU percent, importance, memory text, text color) go
 * through setters and getters. Several accessors are aliases: setCpu forwards to setCpuPercent,
 * setMemory and getMemory forward to the memory-size pair, and getProcessName returns packageName.
 * copy and clone both make a shallow field-by-field copy through Object.clone, so reference fields
 * such as extras are shared between the original and the copy.
 */
package com.crystal.psp.cc.clean.omsdua.bean;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.io.Serializable;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable {
    public int appType;

    public int pid = 0;

    public String displayName;

    /**
     * Defaults to an empty string, so getPackageName and getProcessName return non-null text until
     * a caller sets null explicitly.
     */
    public String packageName = "";

    public boolean checked = false;
	
    boolean system = false;

    boolean killed = false;

    public boolean visible = false;

    public boolean foreground = false;

    public String iconPath = null;

    public int count = 0;

    /**
     * Raw untyped map; a copy made by copy or clone refers to the same map instance, so changes
     * through either bean are seen by both.
     */
    public Map extras = null;
    
    public int index = 0;
    
    String tag = StringDecoder.decode("");
    
    String dataPath = StringDecoder.decode("");
    
    String cachePath = StringDecoder.decode("");
    
    long cacheSize = 0;
    
    long dataSize = 0;
    
    boolean hasCache = false;
    
    String label;
    
    long memorySize;
    
    private int importance;
    
    int state = 0;
    
    long lastAccess = 0;
    
    long startTime = 0;
    
    long lastUsed = 0;
    
    boolean enabled = false;
    
    public String summary = "";
    
    boolean systemApp = false;
    
    boolean updatable = false;
    
    boolean running = false;
    
    private float cpuPercent;
    
    boolean persistent = false;
    
    public long rxBytes = 0;
    
    public long txBytes = 0;
    
    public long readBytes = 0;
    
    public long writeBytes = 0;
    
    public long cpuTime = 0;
    
    public long userTime = 0;
    
    public long sysTime = 0;
    
    public long minorFaults = 0;
    
    public long majorFaults = 0;
    
    public int threadCount = 0;
    
    public boolean hidden = false;
    
    public String tagText = "";

    public int score = 0;

    private String memoryText = "";

    private int textColor;

    public final void setCpuPercent(float cpuPercent) {
        this.cpuPercent = cpuPercent;
    }

    /**
     * Kept as a second name for setCpuPercent; both store into the same private field.
     */
    public final void setCpu(float cpu) {
        setCpuPercent(cpu);
    }

    /**
     * Same field as setMemorySize, so getMemory and getMemorySize always agree.
     */
    public final void setMemory(long memory) {
        setMemorySize(memory);
    }

    public final long getMemory() {
        return getMemorySize();
    }

    public final void setMemoryText(String memoryText) {
        this.memoryText = memoryText;
    }

    public final String getMemoryText() {
        return memoryText;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final int getTextColor() {
        return textColor;
    }

    /**
     * Process name and package name share one field here, so this returns exactly what
     * getPackageName returns.
     */
    public final String getProcessName() {
        return packageName;
    }

    public final void setImportance(int importance) {
        this.importance = importance;
    }

    public final void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getPid() {
        return pid;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final long getMemorySize() {
        return memorySize;
    }

    /**
     * Object.clone succeeds because the class implements Cloneable. If it ever threw, the stack
     * trace would be printed and null returned, so callers of copy or clone would get null rather
     * than an exception.
     */
    public final RunningProcessBean copy() {
        RunningProcessBean obj = null;
        try {
            obj = (RunningProcessBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Widens clone to public and returns Object without a checked exception, delegating to copy
     * for the same shallow copy.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    public final String getLabel() {
        return label;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getImportance() {
        return importance;
    }
}
