/*
 * Shows the app version name on an about screen, logs AdSettings debug information at creation,
 * pause and resume, reports page start and end to Umeng analytics, and closes when the title bar
 * is tapped.
 */
package com.crystal.psp.cc.clean.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private static final String pageName = AboutActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.ll_title).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_version_name)).setText(AppUtils.getAppVersionName());
		
		Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(pageName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Guarded so an exception while building or logging the debug text cannot stop the Umeng
		// page-start and resume calls below.
		try {
			Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title bar finishes the screen, returning to the activity that started it.
		case R.id.ll_title:
			finish();
			break;
		default:
			break;
		}
	}
}
