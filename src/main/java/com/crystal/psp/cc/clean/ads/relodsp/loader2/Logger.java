package com.crystal.psp.cc.clean.ads.relodsp.loader2;

// Logging hooks; they do nothing in this build.
public class Logger {

	public static void logWarning(String tag, String str) {
	}

	public static void logDebug(String tag, String str) {
	}

	public static void logInfo(String tag, String str) {
	}
}
