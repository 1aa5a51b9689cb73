/*
 * Throttles an action to at most once per interval. tryAcquire returns true, and records the time,
 * only when the interval has passed since the last success. The first call always succeeds,
 * because lastTriggerTime starts at 0.
 */
package com.crystal.psp.cc.clean.ads.relodsp.util;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;

public class FrequencyLimiter {
	private long intervalMillis = 30000; // 30s
	private long lastTriggerTime = 0;

	private Context context;
	private long now;

	public FrequencyLimiter(Context context, int intervalInSec) {
		// A non-positive setting keeps the 30 s default; for example, 60 becomes 60000 ms.
		long seconds = AdSettings.getIntervalSeconds(context, intervalInSec);
		if (seconds > 0) {
			intervalMillis = seconds * 1000;
		}

		this.context = context;
	}

	public boolean tryAcquire() {
		now = System.currentTimeMillis();
		if (now - lastTriggerTime >= intervalMillis) {
			lastTriggerTime = now;
			return true;
		}

		return false;
	}
}
