/*
 * Builds the settings screen: it reads stored feature flags from AdSettings to draw each on/off
 * switch image, shows or hides feature rows by ServerSwitches values, and handles taps that flip a
 * switch, write the new flag back to AdSettings and sometimes act on it. A static reference to the
 * open screen lets the static setNotificationState redraw the notification switch from outside; it
 * is set in onCreate and cleared in onDestroy. Other rows open the about screen, a privacy URI, a
 * feedback chooser or a page for this package.
 */
package com.crystal.psp.cc.clean.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.lock.manager.LockManager;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.ServerSwitches;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.crystal.psp.cc.clean.omsdua.UrlConstants;
import com.crystal.psp.cc.clean.core.event.BooleanHolder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String pageName = SettingActivity.class.getSimpleName();
    /**
     * Points at the live screen between onCreate and onDestroy and is null otherwise; only
     * setNotificationState reads it, so callers holding any Context can update this screen's
     * switch.
     */
    private static SettingActivity instance;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView mainSwitch;
    private ImageView unlockSwitch;
    private ImageView appCleanSwitch;
    private ImageView notificationSwitch;
    private ImageView shortcutSwitch;
    private TextView versionText;
    /**
     * Cached switch states that onClick flips; initViews overwrites each default with the stored
     * AdSettings value before any tap can happen. The app-clean switch has no such field and
     * rereads AdSettings on every tap.
     */
    private boolean mainSwitchOn = false;
    private boolean notificationOn = true;
    private boolean reserved = false;
    private boolean unlockOn = false;
    private boolean shortcutOn = false;
    /**
     * Supplies the location string attached to the settings-open and main-switch analytics events.
     */
    private LocationInfoBean locationInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        
        instance = this;
        // Must exist before initViews, which reads its location for the settings-open event at its
        // end.
        locationInfo = new LocationInfoBean(this);
        initViews();

        CrystalCleanApplication.instance.sendScreenView(pageName);
        
        // Guarded so a failure while building or logging the AdSettings debug text cannot abort
        // onCreate after the views are set up.
        try {
			Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	instance = null;
    	Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        
        // Pairs with onResume and onPageStart in onResume; using the same pageName keeps Umeng's
        // page start and end matched.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Binds every clickable row and switch to this listener and draws each switch from its stored
     * AdSettings flag, switch_on for true and switch_off for false. Then, for each of the
     * notification, unlock, shortcut, charge and install server switches, only the value 2 makes
     * its row VISIBLE and any other value makes it GONE. Last, it sends the settings-open
     * analytics event with the current location.
     */
    private void initViews() {
        findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = (RelativeLayout)findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        
        feedbackLayout = (RelativeLayout)findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        
        aboutLayout = (RelativeLayout)findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        
        privacyLayout = (RelativeLayout)findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        mainSwitch = (ImageView) findViewById(R.id.img_off_on);
        mainSwitch.setOnClickListener(this);

        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        versionText = (TextView)findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getAppVersionName());
        
        appCleanSwitch = (ImageView)findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);
        
        // Each flag is read only here, and initViews runs only from onCreate, so a change stored
        // elsewhere while this screen stays open is not redrawn.
        mainSwitchOn = AdSettings.isPowerOn(this);
        if (mainSwitchOn) {
            mainSwitch.setImageResource(R.drawable.switch_on);
        } else {
            mainSwitch.setImageResource(R.drawable.switch_off);
        }
        
        notificationSwitch = (ImageView)findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdSettings.isNotificationEnabled(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
        
        shortcutSwitch = (ImageView)findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdSettings.isShortcutEnabled(this);
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
        if (AdSettings.isAppCleanEnabled(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
        
        unlockOn = AdSettings.isUnlockEnabled(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }
        
        /* set notification view is visible or not */
        if (2 == ServerSwitches.getNotifySwitch(this))
            
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        /* set unlockscreen view is visible or not */
        if (2 == ServerSwitches.getUnlockSwitch(this))
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        /* set shortcut view is visible or not */
        if (2 == ServerSwitches.getAppNameSwitch(this))
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        /* set boost and charge view is visible or not */
        if (2 == ServerSwitches.getChargeSwitch(this))
            findViewById(R.id.rl_boost_charge_on_off)
                    .setVisibility(View.VISIBLE);
        else
            findViewById(R.id.rl_boost_charge_on_off)
                    .setVisibility(View.GONE);
        /* set apk clean view is visible or not */
        if (2 == ServerSwitches.getInstallSwitch(this))
            findViewById(R.id.rl_apk_clean_on_off)
                    .setVisibility(View.VISIBLE);
        else
            findViewById(R.id.rl_apk_clean_on_off)
                    .setVisibility(View.GONE);

        // Sent with AppConstants.EVENT_SETTINGS_OPEN each time the screen is created.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_SETTINGS_OPEN, map);
    }
    
    /**
     * Redraws the notification switch only if a settings screen is registered and not finishing,
     * so it can be called with any Context even when no settings screen is open. Whatever the
     * screen state, it then posts a BooleanHolder with the new value on the default EventBus and
     * stores the value in AdSettings; for example, on=false draws switch_off if the screen is
     * open, posts enabled=false and saves false.
     */
    public static final void setNotificationState(Context context, boolean on) {
        if((instance != null) && (!instance.isFinishing())) {
            // Looked up through instance, not the field, because this method is static and has no
            // this.
            ImageView notificationSwitch = (ImageView)instance.findViewById(R.id.img_notification_off_on);
            
            if (on) {
                notificationSwitch.setImageResource(R.drawable.switch_on);
            } else {
                notificationSwitch.setImageResource(R.drawable.switch_off);
            }
        }
        
        // Posted before AdSettings.setNotificationEnabled runs, so a subscriber that reads the
        // stored flag during delivery may still see the old value.
        BooleanHolder booleanHolder = new BooleanHolder();
        booleanHolder.setEnabled(on);
        EventBus.getDefault().post(booleanHolder);
        AdSettings.setNotificationEnabled(context, on);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                onBackPressed();
                break;

            case R.id.img_unlock_off_on:
                // The cached flag is flipped first, then drawn and persisted, so the image and the
                // stored value both follow the field.
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSettings.setUnlockEnabled(this, unlockOn);
                break;

            case R.id.f1_appclean_img_off_on:
                // Derives the new state from the stored flag rather than a field: stored true
                // gives appCleanOn false, which is drawn as switch_off and saved as false.
                boolean appCleanOn = !AdSettings.isAppCleanEnabled(getApplicationContext());
                if (appCleanOn) {
                    this.appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    this.appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                AdSettings.setAppCleanEnabled(this, appCleanOn);
                break;
            case R.id.img_notification_off_on:
                // setNotificationState handles the icon, the EventBus event and storage, so this
                // branch only flips the cached flag.
                notificationOn = !notificationOn;
                setNotificationState(this, notificationOn);
                break;

            case R.id.img_short_off_on:
                // Switching on creates the launcher shortcut through createQuickIconOnce,
                // switching off removes it; the stored flag is written after either call.
                shortcutOn = !shortcutOn;
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppUtils.createQuickIconOnce(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppUtils.removeQuickIcon(this);
                }
                AdSettings.setShortcutEnabled(this, shortcutOn);
                break;

            case R.id.img_off_on:
                // Only switching on also calls LockManager.enableLock; switching off just stores
                // false.
                mainSwitchOn = !mainSwitchOn;
                if (mainSwitchOn) {
                    mainSwitch.setImageResource(R.drawable.switch_on);
                    AdSettings.setPowerEnabled(this, true);
                    LockManager.getInstance().enableLock(this);

                } else {
                    mainSwitch.setImageResource(R.drawable.switch_off);
                    AdSettings.setPowerEnabled(this, false);
                }
                // Sent on every toggle with the location and the new state as text, so going from
                // false to true sends "true" under EVENT_MAIN_SWITCH.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocation());
                map.put(StringDecoder.decode(""), String.valueOf(mainSwitchOn));
                MobclickAgent.onEvent(this, AppConstants.EVENT_MAIN_SWITCH, map);

                break;
            case R.id.rl_mark:
                try {
                    // First attempt targets an explicit component with a URI built from this
                    // package name; if starting it throws, the catch retries the same action and
                    // URI without a component so any matching app can handle it.
                    Intent intent = new Intent(
                            StringDecoder.decode(""),
                            AppUtils.buildUri(getApplicationContext().getPackageName()));
                    intent.setClassName(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(StringDecoder.decode(""),
                            AppUtils.buildUri(getApplicationContext().getPackageName())));
                }
                break;
            case R.id.rl_privacy:
                // Any failure, such as no app able to open the privacy URI, is swallowed and the
                // tap then does nothing.
                try {
                    Intent intent = new Intent(StringDecoder.decode(""),
                            AppUtils.getPrivacyPolicyUri(this));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case R.id.rl_feedback:
                // Carries UrlConstants.FEEDBACK_EMAIL in two string extras and one string-array
                // extra, plus two empty string extras and a set MIME type; the chooser titled by
                // chose_the_software_to_send_email lets the user pick the app.
                Intent emailIntent = new Intent(StringDecoder.decode(""));
                emailIntent.putExtra(StringDecoder.decode(""),
                        UrlConstants.FEEDBACK_EMAIL);
                emailIntent.putExtra(StringDecoder.decode(""), "");
                emailIntent.putExtra(StringDecoder.decode(""),
                        UrlConstants.FEEDBACK_EMAIL);
                emailIntent.putExtra(StringDecoder.decode(""),
                        new String[] {UrlConstants.FEEDBACK_EMAIL});
                emailIntent.putExtra(StringDecoder.decode(""), "");
                emailIntent.setType(StringDecoder.decode(""));
                startActivity(Intent.createChooser(emailIntent,
                        getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_about:
                // Opens AboutActivity on top of this screen; its title tap finishes it and returns
                // here.
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }
}
