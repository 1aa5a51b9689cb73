package com.crystal.psp.cc.clean.junk;

import android.app.Activity;

public class JunkTabEntry {
	
	private Class<? extends Activity> activityClass;
	private boolean selected = false;
	private final String title;
	
	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public String getTitle() {
		return title;
	}
	
	public JunkTabEntry(Class<? extends Activity> clazz, boolean hasNew, String title) {
		activityClass = clazz;
		this.selected = hasNew;
		this.title = title;
	}
	
}
