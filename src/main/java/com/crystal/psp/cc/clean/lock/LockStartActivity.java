/*
 * Offers to turn on the lock feature and reports a show event with the location. Confirming
 * enables the lock setting, reports a confirm event and, unless the device model contains one of
 * three listed strings, checks the overlay permission and opens a permission screen when it is
 * missing, then finishes. Opening tries an explicit component, then the same with a new task, then
 * a package URI intent, and one second after the first try shows PopPermissionActivity as a hint.
 * Cancel closes through onBackPressed.
 */
package com.crystal.psp.cc.clean.lock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 锁屏开启提示界面
 *
 */
public class LockStartActivity extends BaseActivity implements View.OnClickListener {

    private static final String className = LockStartActivity.class.getSimpleName();

    private ImageView cancelButton;
    private TextView okButton;
    private LocationInfoBean locationInfo;



    /**
     * @Description: 初始化view
     */
    private void initViews() {

        cancelButton = (ImageView) findViewById(R.id.cancel_button);
        okButton = (TextView) findViewById(R.id.ok_button);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Reflectively calls a three-argument (int, int, String) method on a system service with op
     * code 24, the caller uid and this package, and returns true only when the returned mode is 0.
     * Any failure, such as a null service, a missing method or a throwing call, yields false; for
     * example a mode of 1 gives false.
     */
    public static boolean hasOverlayPermission(Context context) {

        boolean result = false;
        try {
            Object service = context.getSystemService("");
            if (service == null) {
                return result;
            }
            Class serviceClass = service.getClass();
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = serviceClass.getMethod(StringDecoder.decode(""), paramTypes);
            if (method == null) {
                return result;
            }
            /*操作码24，返回0表示允许*/
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside a binder call, Binder.getCallingUid returns this process's own uid.
            args[1] = Integer.valueOf(Binder.getCallingUid());
            args[2] = context.getPackageName();
            // A null return would throw while unboxing, which the empty catch below turns into
            // false.
            int mode = (Integer) method.invoke(service, args);
            result = (mode == 0);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Skips the check entirely on the three listed models, so they never see the permission screen
     * from here.
     */
    private void openPermissionSettings() {
        /*部分机型单独处理，其余机型在没有权限时打开权限界面*/
        if (!(Build.MODEL.contains(StringDecoder.decode("")) ||
                Build.MODEL.contains(StringDecoder.decode("")) || Build
                .MODEL.contains(StringDecoder.decode("")))) {
            boolean hasOverlay = hasOverlayPermission(LockStartActivity.this);
            if (!hasOverlay) {
                openPermissionScreen();
            }
        }
    }


    private void openPermissionScreen() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(StringDecoder.decode(""), StringDecoder
                .decode
                        (
                                "")));
        intent.putExtra(StringDecoder.decode(""), getPackageName());
        try {
            // If the explicit launch throws, the new-task variant is tried; the delayed hint is
            // posted either way once that fallback returns.
            startActivity(intent);
        } catch (Exception e) {
            openPermissionScreenInNewTask();
        }
        // The Handler is bound to the main looper this runs on; the hint appears 1000 ms later,
        // and the runnable still fires after onClick has called finish on this screen.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPopPermission();
            }
        }, 1000L);
    }

    private void openPermissionScreenInNewTask() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(StringDecoder.decode(""),
                StringDecoder.decode
                        (
                                "")));
            /*用getPackageName()获取本包名*/
        intent.putExtra(
                StringDecoder.decode(""),
                getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {
            openPackageUri();
        }
    }

    private void openPackageUri() {
        Uri uri = Uri.parse(StringDecoder.decode("") + getPackageName());
        Intent intent = new Intent(
                "",
                uri
        );
        startActivity(intent);
    }

    private void showPopPermission() {
        Intent intent = new Intent(LockStartActivity.this, PopPermissionActivity.class);
        // Started from the delayed runnable, by which time this screen has normally been finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ok_button:
                // The lock is enabled before any permission check, so it stays enabled even if the
                // permission is never granted.
                AdSettings.setLockEnabled(this, true);
                HashMap<String, String> customEventValues = new HashMap<>();
                customEventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_LOCK_START_OK, customEventValues);
                openPermissionSettings();
                // Finishes right after the settings screen is started; the hint still appears
                // because the posted runnable is never removed.
                finish();
                break;
            case R.id.cancel_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // Must exist before onClick reads it for the confirm event.
        locationInfo = new LocationInfoBean(LockStartActivity.this);
        initViews();
        HashMap<String, String> customEventValues = new HashMap<>();
        customEventValues.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_LOCK_START_SHOW, customEventValues);
        Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
        CrystalCleanApplication.instance.sendScreenView(className);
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
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getLockState());
        }

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(className);
    }
}
