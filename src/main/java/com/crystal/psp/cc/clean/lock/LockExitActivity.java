/*
 * Shows a prompt asking whether to turn off the lock feature. onCreate reads the source extra from
 * the launching intent, builds the location info and reports a show event with both values. The
 * disable view turns the lock setting off, reports a disable event with the same two values and
 * finishes with result code 2, while the not-now view only finishes. The pause and resume hooks
 * keep MobclickAgent session and page tracking paired and log the current lock state.
 */
package com.crystal.psp.cc.clean.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 关闭弹出提示界面
 *
 */
public class LockExitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page name for MobclickAgent page start and end and for the app's screen view; start and end
     * must receive the same string so the page visits pair up.
     */
    private static final String className = LockExitActivity.class.getSimpleName();

    private LinearLayout notNowLayout;
    private TextView disableText;
    private TextView turnOffTitle;
    private TextView turnOffDesc;
    private LocationInfoBean locationInfo;
    /**
     * Source extra from the launching intent; it stays null if the extra is absent, and is then
     * put into both event maps as a null value.
     */
    private String source;


    /**
     * @Description: 初始化view
     */
    private void initViews() {

        // Runs after setContentView in onCreate; before that the lookups would find no views and
        // the listener calls would throw.
        disableText = (TextView) findViewById(R.id.tv_disable);
        notNowLayout = (LinearLayout) findViewById(R.id.ll_not_now);
        turnOffTitle = (TextView) findViewById(R.id.tv_turnoff_title);
        turnOffDesc = (TextView) findViewById(R.id.tv_turnoff_desc);
        disableText.setOnClickListener(this);
        notNowLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_disable:
                /*关闭弹屏并上报事件*/
                AdSettings.setLockEnabled(this, false);
                HashMap<String, String> customEventValues = new HashMap<>();
                customEventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
                customEventValues.put(StringDecoder.decode(""), source);
                MobclickAgent.onEvent(this, AppConstants.EVENT_LOCK_EXIT_DISABLE, customEventValues);

                /*用onActivityResult结果2作为关闭的标记*/
                setResult(2, new Intent());
                // The setResult(2) just above must come before this finish to reach the caller;
                // code 2 marks a disable, whereas the not-now branch sets nothing and so reports
                // the default cancelled result 0.
                finish();
                break;
            case R.id.ll_not_now:
                /*点击不用了，退出界面*/
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_off);
        // Created before initViews, so any click already finds locationInfo set.
        locationInfo = new LocationInfoBean(LockExitActivity.this);
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        initViews();
        HashMap<String, String> customEventValues = new HashMap<>();
        customEventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
        customEventValues.put(StringDecoder.decode(""), source);
        MobclickAgent.onEvent(this, AppConstants.EVENT_LOCK_EXIT_SHOW, customEventValues);
        CrystalCleanApplication.instance.sendScreenView(className);

        try {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(className);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(className);
    }
}
