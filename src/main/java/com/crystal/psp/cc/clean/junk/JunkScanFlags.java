package com.crystal.psp.cc.clean.junk;

/**
 * Two process-wide switches, reporting and logging, both initially off.
 */
public class JunkScanFlags {
	
	public static boolean enableReporting = false;
	public static boolean enableLogging = false;
	
}
