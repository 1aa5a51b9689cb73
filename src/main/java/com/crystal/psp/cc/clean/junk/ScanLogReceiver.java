package com.crystal.psp.cc.clean.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.StringDecoder;

/**
 * A broadcast receiver that ignores the intent's content and only logs the ad settings state at
 * error level.
 */
public class ScanLogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(StringDecoder.decode(""), "" + AdSettings.getState());
	}

}
