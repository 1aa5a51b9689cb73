/*
 * Bundles an activity class, a justCleaned flag and a source string. All three come from the
 * constructor and none has a setter, so a request never changes after it is created.
 */
package com.crystal.psp.cc.clean.junk;

import android.app.Activity;

public class FinishPageRequest {
	
	private Class<? extends Activity> activityClass;
	private boolean justCleaned = false;
	private final String source;
	
	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}
	
	public boolean isJustCleaned() {
		return justCleaned;
	}
	
	public String getSource() {
		return source;
	}
	
	public FinishPageRequest(Class<? extends Activity> clazz, boolean justCleaned, String source) {
		activityClass = clazz;
		this.justCleaned = justCleaned;
		this.source = source;
	}
	
}
