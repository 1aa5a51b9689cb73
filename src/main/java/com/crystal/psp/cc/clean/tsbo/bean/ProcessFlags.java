package com.crystal.psp.cc.clean.tsbo.bean;

public class ProcessFlags {

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;
}
