package com.crystal.psp.cc.clean.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.UrlConstants;
import com.crystal.psp.cc.clean.core.event.BooleanHolder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.setting.AboutActivity;
import com.crystal.psp.cc.clean.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private static SettingFragment instance = null;
    private static final String TAG = SettingActivity.class.getSimpleName();

    private boolean powerOn = false;
    private boolean notificationOn = true;
    private boolean unusedFlag = false;
    private boolean unlockOn = false;
    private boolean shortcutOn = false;


    private LocationInfoBean locationInfo;

    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView powerSwitch;
    private ImageView appCleanSwitch;
    private ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView shortcutSwitch;
    private TextView versionText;

    /**
     * 发送通知开关事件并保存开关状态
     */
    public static final void setNotificationEnabled(Context context, boolean flag) {
        BooleanHolder booleanEv = new BooleanHolder();
        booleanEv.setEnabled(flag);
        EventBus.getDefault().post(booleanEv);
        AdSettings.setNotificationEnabled(context, flag);
    }

    private void initViews(View view) {
        view.findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = (RelativeLayout) view.findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) view.findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        powerSwitch = (ImageView) view.findViewById(R.id.img_off_on);
        powerSwitch.setOnClickListener(this);
        unlockSwitch = (ImageView) view.findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        versionText = (TextView) view.findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getAppVersionName());

        appCleanSwitch = (ImageView) view.findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        powerOn = AdSettings.isPowerOn(getContext());
        if (powerOn) {
            powerSwitch.setImageResource(R.drawable.switch_on);
        } else {
            powerSwitch.setImageResource(R.drawable.switch_off);
        }
        notificationSwitch = (ImageView) view.findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdSettings.isNotificationEnabled(getContext());
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        shortcutSwitch = (ImageView) view.findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdSettings.isShortcutEnabled(getContext());
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        if (AdSettings.isAppCleanEnabled(getContext().getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockOn = AdSettings.isUnlockEnabled(getContext());
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // 设置状态是否显示
        if (ServerSwitches.getNotifySwitch(getContext()) == 2) {
            view.findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }
        if (ServerSwitches.getUnlockSwitch(getContext()) == 2) {
            view.findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }
        if (ServerSwitches.getAppNameSwitch(getContext()) == 2) {
            view.findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }
        if (ServerSwitches.getChargeSwitch(getContext()) == 2) {
            view.findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);

        }
        if (ServerSwitches.getInstallSwitch(getContext()) == 2) {
            view.findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }


        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(getContext(), AppConstants.SETTING_PAGE_EVENT, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mark:
                try {
                    Intent rateIntent = new Intent(StringDecoder.decode(""),
                            AppUtils.buildUri(getContext().getApplicationContext().getPackageName()));
                    rateIntent.setClassName(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    startActivity(rateIntent);
                    System.gc();
                } catch (Exception exception) {
                    Intent intent = new Intent(StringDecoder.decode(""),
                            AppUtils.buildUri(getContext().getApplicationContext().getPackageName()));
                    startActivity(intent);
                }
                break;
            case R.id.rl_feedback:
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), UrlConstants.FEEDBACK_EMAIL);
                intent.putExtra(StringDecoder.decode(""), "");
                intent.putExtra(StringDecoder.decode(""), UrlConstants.FEEDBACK_EMAIL);
                intent.putExtra(StringDecoder.decode(""),
                        new String[]{UrlConstants.FEEDBACK_EMAIL});
                intent.putExtra(StringDecoder.decode(""), "");
                intent.setType(StringDecoder.decode(""));
                startActivity(Intent.createChooser(intent,
                        getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_about:
                Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_privacy:
                try {
                    Intent intentPrivacy = new Intent(StringDecoder.decode(""),
                            AppUtils.getPrivacyPolicyUri(getContext()));
                    startActivity(intentPrivacy);
                    System.gc();
                } catch (Exception e) {
                }

                break;
            case R.id.img_off_on:
                powerOn = !powerOn;
                if (powerOn) {
                    powerSwitch.setImageResource(R.drawable.switch_on);
                    AdSettings.setPowerEnabled(getContext(), true);
                    LockManager.getInstance().enableLock(getContext());
                } else {
                    powerSwitch.setImageResource(R.drawable.switch_off);
                    AdSettings.setPowerEnabled(getContext(), false);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(""), locationInfo.getLocation());
                map.put(StringDecoder.decode(""), String.valueOf(powerOn));
                MobclickAgent.onEvent(getContext(), AppConstants.POWER_SWITCH_EVENT, map);
                break;

            case R.id.f1_appclean_img_off_on:
                boolean appCleanOn = !AdSettings.isAppCleanEnabled(getContext().getApplicationContext());
                if (appCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSettings.setAppCleanEnabled(getContext(), appCleanOn);
                break;
            case R.id.img_notification_off_on:
                notificationOn = !notificationOn;
                if (notificationOn) {
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }
                setNotificationEnabled(getContext(), notificationOn);
                break;
            case R.id.img_unlock_off_on:
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSettings.setUnlockEnabled(getContext(), unlockOn);
                break;
            case R.id.img_short_off_on:
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    // 创建快捷方式
                    AppUtils.createQuickIconOnce(getContext());
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.removeQuickIcon(getContext());
                }
                AdSettings.setShortcutEnabled(getContext(), shortcutOn);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting, container, false);
        instance = this;
        locationInfo = new LocationInfoBean(getContext());

        initViews(view);
        CrystalCleanApplication.instance.sendScreenView(TAG);
        Log.e(StringDecoder.decode(""), AdSettings.getStatus() + "");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart(TAG);
        try {
            Log.e(StringDecoder.decode(""), AdSettings.getStatus() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
