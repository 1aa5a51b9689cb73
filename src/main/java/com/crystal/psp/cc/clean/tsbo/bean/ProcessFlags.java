/*
 * Two int codes that tell user apps apart from system apps.
 */
package com.crystal.psp.cc.clean.tsbo.bean;

public class ProcessFlags {

    public static final int USER_APP = 1;

    public static final int SYSTEM_APP = 2;
}
