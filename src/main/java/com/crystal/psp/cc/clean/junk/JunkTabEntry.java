package com.crystal.psp.cc.clean.junk;

import android.app.Activity;

public class JunkTabEntry {
	
	private Class<? extends Activity> activityClass;
	private boolean justCleaned = false;
	private final String title;
	
	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}
	
	public boolean isJustCleaned() {
		return justCleaned;
	}
	
	public String getTitle() {
		return title;
	}
	
	public JunkTabEntry(Class<? extends Activity> clazz, boolean justCleaned, String title) {
		activityClass = clazz;
		this.justCleaned = justCleaned;
		this.title = title;
	}
	
}
