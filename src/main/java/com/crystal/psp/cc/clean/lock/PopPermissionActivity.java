/*
 * Shows a hint screen, launched by LockStartActivity after a delay once the permission screen
 * opens, whose apply view simply closes it. The resume and pause hooks report MobclickAgent
 * session and page start and end under the class's simple name and log the lock state.
 */
package com.crystal.psp.cc.clean.lock;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName:PopPermissionActivity
 * @Description： 权限开启提示界面
 */
public class PopPermissionActivity extends Activity {

    private static final String className = PopPermissionActivity.class.getSimpleName();

    private TextView applyButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_permission);
        applyButton = (TextView) findViewById(R.id.ll_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Only closes the hint; it changes no setting and sets no result.
                finish();
            }
        });
        try {
            // Guarded here, while the same state log in onPause and onResume is not.
            Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(className);
        Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(className);
        Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
    }
}
