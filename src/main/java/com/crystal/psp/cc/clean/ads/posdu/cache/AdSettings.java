/*
 * Keeps every ad and app setting as key-value pairs in one SharedPreferences file, and every
 * public accessor goes through the small private typed helpers below. Each accessor maps to a
 * fixed key, and families of values (per format, per action item, per feature number, per
 * identifier kind) share a prefix with a number appended. A null Context falls back to the one
 * saved by configure or start, then to the application's. The file name is read again on every
 * access, so configure must run before the first read or write if a custom name is wanted. start
 * also launches the AdIdFetcher task, whose result getDeviceIdentifier(2) returns later.
 */
package com.crystal.psp.cc.clean.ads.posdu.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.ads.posdu.setup.AdConstants;
import com.crystal.psp.cc.clean.ads.relodsp.bean.FrequencyConfig;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;

/**
 * 广告与应用设置（SharedPreferences 存储）。
 *
 * <p>服务器下发的配置、用户开关和运行时间戳都保存在这里；没有 Context 的方法使用
 * {@link #configure} / {@link #start} 传入的 Context，否则使用应用的 Context。
 */
public class AdSettings {

    /**
     * Default file name, used until configure is given a non-empty name.
     */
    private static final String PREFS_NAME = "ad_settings";

    /**
     * Keys ending in an underscore are prefixes with a number appended, so each number gets its
     * own entry: KEY_FEATURE + 3 becomes feature_enabled_3, and KEY_ACTION_ID + 7 becomes
     * action_id_7.
     */
    private static final String KEY_AD_ID = "device_identifier_";
    private static final String KEY_FORMAT_COUNT = "format_count_";
    private static final String KEY_CACHE_EXPIRE = "cache_expire_seconds";
    private static final String KEY_AD_MODE = "ad_mode";
    private static final String KEY_ACTION_ID = "action_id_";
    private static final String KEY_ACTION_COUNT = "action_count_";
    private static final String KEY_ACTION_TIME = "action_time_";
    private static final String KEY_CONFIG_A = "config_a";
    private static final String KEY_CONFIG_B = "config_b";
    private static final String KEY_CONFIG_C = "config_c";
    private static final String KEY_FEATURE = "feature_enabled_";
    private static final String KEY_AD_SWITCH = "ad_switch";
    private static final String KEY_DDS = "dds_enabled";
    private static final String KEY_LONG_CONFIG = "long_config_";
    private static final String KEY_LOCK_AD_ENABLED = "lock_ad_enabled";
    private static final String KEY_LOCK_AD_INTERVAL = "lock_ad_interval";
    /**
     * last_ad_time is written by setLastAdShowTime and read by getLastAdTime. last_show_time is a
     * separate entry, so writing one never changes the other.
     */
    private static final String KEY_LAST_AD_TIME = "last_ad_time";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";
    private static final String KEY_FIRST_RUN = "first_run_time";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_LAUNCH_TIME = "launch_time";
    private static final String KEY_ADS_LOADED = "ads_loaded";
    private static final String KEY_PROMO_FREQ = "promo_frequency";
    private static final String KEY_HORIZONTAL_BANNER_FREQ = "horizontal_banner_frequency";
    private static final String KEY_EXIT_FREQ = "exit_frequency";
    private static final String KEY_BANNER_FREQ = "banner_frequency";
    private static final String KEY_BANNER_PROMO_FREQ = "banner_promo_frequency";
    private static final String KEY_APP_RECOMMEND_FREQ = "app_recommend_frequency";
    private static final String KEY_GAME_RECOMMEND_FREQ = "game_recommend_frequency";
    private static final String KEY_FULL_SCREEN_FREQ = "full_screen_frequency";
    /**
     * lock_enabled is shared: setLockEnabled and setPowerEnabled both write it, and isPowerOn
     * reads it.
     */
    private static final String KEY_LOCK = "lock_enabled";
    private static final String KEY_LOCKER = "locker_enabled";
    private static final String KEY_NOTIFICATION = "notification_enabled";
    private static final String KEY_SHORTCUT = "shortcut_enabled";
    private static final String KEY_UNLOCK = "unlock_enabled";
    private static final String KEY_APP_CLEAN = "app_clean_enabled";
    private static final String KEY_LOCK_TIP = "lock_tip_applied";
    private static final String KEY_SHORTCUT_TIP = "shortcut_tip_applied";
    private static final String KEY_THIRD_TIP = "third_tip_applied";
    private static final String KEY_EVENT_TIP = "event_tip_applied";
    private static final String KEY_FIFTH_TIP = "fifth_tip_applied";
    private static final String KEY_NOTIFY_SWITCH = "notify_switch";
    private static final String KEY_FLOAT_SWITCH = "float_switch";
    private static final String KEY_APP_NAME_SWITCH = "app_name_switch";
    private static final String KEY_LOCK_SCREEN_SWITCH = "lock_screen_switch";
    private static final String KEY_CHARGE_SWITCH = "charge_switch";
    private static final String KEY_UNLOCK_SWITCH = "unlock_switch";
    private static final String KEY_INSTALL_SWITCH = "install_switch";
    private static final String KEY_UNINSTALL_SWITCH = "uninstall_switch";
    private static final String KEY_WIFI_SWITCH = "wifi_switch";

    /**
     * All data is static, so this instance carries no state of its own, and getInstance always
     * returns this same object.
     */
    private static final AdSettings instance = new AdSettings();
    /**
     * Always holds an application context, never an activity, because both setters call
     * getApplicationContext. It stays null until configure or start runs.
     */
    private static Context appContext;
    /**
     * Mutable file name. If it changes after values have been written, later reads go to the new
     * file and the earlier values stay behind in the old one.
     */
    private static String prefsName = PREFS_NAME;

    /**
     * An empty or null name keeps the current file name, so calling configure(context, null) only
     * records the context.
     */
    public static void configure(Context context, String name) {
        appContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(name))
            prefsName = name;
    }

    /**
     * Records the application context first, so the fetch callback and every later null-Context
     * call use the same context.
     */
    public static void start(Context context) {
        appContext = context.getApplicationContext();
        new AdIdFetcher(appContext) {
            @Override
            protected void onPostExecute(String id) {
                // Stores only a non-empty result, under device_identifier_2, so a fetch that
                // yields nothing leaves any earlier identifier in place.
                if (!TextUtils.isEmpty(id))
                    putString(c, KEY_AD_ID + 2, id);
            }
        }.execute();
    }

    public static AdSettings getInstance() {
        return instance;
    }

    /**
     * Falls back in this order: the saved context, then CrystalCleanApplication's. If both are
     * null, prefs(null) would throw a NullPointerException.
     */
    private static Context context() {
        return appContext != null ? appContext : CrystalCleanApplication.getAppContext();
    }

    /**
     * An explicit context wins over the fallback. The file is looked up by name on every call, and
     * Android returns the same cached SharedPreferences object for the same name within a process.
     */
    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : context()).getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys give the caller's default. getBoolean falls back to false and getString to an
     * empty string. Reading a key stored with another type throws ClassCastException, so each key
     * must keep one type.
     */
    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply makes the new value visible to the next read at once and writes it to disk in the
     * background, so writers never block on storage.
     */
    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Dumps every entry of the current file as a map string. It returns an empty string instead of
     * throwing when no context is available.
     */
    public static String describeState() {
        return context() == null ? "" : prefs(null).getAll().toString();
    }

    /**
     * getDebugInfo, getDebugState, getStatus, getState and getLockState all return the same dump
     * as describeState.
     */
    public static String getDebugInfo() {
        return describeState();
    }

    public static String getDebugState() {
        return describeState();
    }

    public static String getStatus() {
        return describeState();
    }

    public static String getState() {
        return describeState();
    }

    public static String getLockState() {
        return describeState();
    }

    // ---- ad engine ----

    public static void recordFormat(int sdkFormat) {
        // Read-increment-write on the count for one format. For example, with format 3 and
        // format_count_3 at 4, it stores 5. A format seen for the first time goes from 0 to 1.
        putInt(null, KEY_FORMAT_COUNT + sdkFormat, getInt(null, KEY_FORMAT_COUNT + sdkFormat, 0) + 1);
    }

    /**
     * Defaults to 3600 when the server has not stored a value.
     */
    public static int getCacheExpireSeconds(Context context) {
        return getInt(context, KEY_CACHE_EXPIRE, 3600);
    }

    public static int getAdMode(Context context) {
        return getInt(context, KEY_AD_MODE, 0);
    }

    /**
     * Reads the long that setActionId stored under action_id_<slotType> and casts it to int, which
     * keeps only the low 32 bits. A stored 5 returns 5, and an absent key returns 0.
     */
    public static int getClickMode(Context context, int slotType) {
        return (int) getLong(context, KEY_ACTION_ID + slotType, 0);
    }

    /**
     * Reads the value that setActionTime stored under the same number, or 0 if none was stored.
     */
    public static long getIntervalSeconds(Context context, int slotId) {
        return getLong(context, KEY_ACTION_TIME + slotId, 0);
    }

    /**
     * The three setters below write per-item entries under action_id_, action_count_ and
     * action_time_ plus the item number, so item 7 touches action_id_7, action_count_7 and
     * action_time_7.
     */
    public static void setActionId(Context context, int itemId, long actionId) {
        putLong(context, KEY_ACTION_ID + itemId, actionId);
    }

    public static void setActionCount(Context context, int itemId, int count) {
        putInt(context, KEY_ACTION_COUNT + itemId, count);
    }

    public static void setActionTime(Context context, int itemId, long time) {
        putLong(context, KEY_ACTION_TIME + itemId, time);
    }

    /**
     * The three config strings return an empty string until a value is stored.
     */
    public static String getConfigA(Context context) {
        return getString(context, KEY_CONFIG_A);
    }

    public static String getConfigB(Context context) {
        return getString(context, KEY_CONFIG_B);
    }

    public static String getConfigC(Context context) {
        return getString(context, KEY_CONFIG_C);
    }

    /**
     * Feature flags are numbered 1 to 10 and read feature_enabled_1 through feature_enabled_10.
     * Each reads false until it is stored as true.
     */
    public static boolean isFeatureOneEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 1);
    }

    public static boolean isFeatureTwoEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 2);
    }

    public static boolean isFeatureThreeEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 3);
    }

    public static boolean isFeatureFourEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 4);
    }

    public static boolean isFeatureFiveEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 5);
    }

    public static boolean isFeatureSixEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 6);
    }

    public static boolean isFeatureSevenEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 7);
    }

    public static boolean isFeatureEightEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 8);
    }

    public static boolean isFeatureNineEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 9);
    }

    public static boolean isFeatureTenEnabled(Context context) {
        return getBoolean(context, KEY_FEATURE + 10);
    }

    /**
     * The ad switch is an int, not a boolean, and reads 0 until setAdSwitch stores a value.
     */
    public static int getAdSwitch(Context context) {
        return getInt(context, KEY_AD_SWITCH, 0);
    }

    public static void setAdSwitch(Context context, int value) {
        putInt(context, KEY_AD_SWITCH, value);
    }

    public static boolean isDdsEnabled(Context context) {
        return getBoolean(context, KEY_DDS);
    }

    /**
     * Reads long_config_<which>, for example long_config_2 for which = 2, with 0 when absent.
     */
    public static long getLongConfig(Context context, int which) {
        return getLong(context, KEY_LONG_CONFIG + which, 0);
    }

    /**
     * Reads lock_ad_enabled, which is false until stored.
     */
    public static boolean isAdEnabled(Context context) {
        return getBoolean(context, KEY_LOCK_AD_ENABLED);
    }

    /**
     * Reads lock_ad_interval, which is 0 until stored.
     */
    public static int getAdIntervalSeconds(Context context) {
        return getInt(context, KEY_LOCK_AD_INTERVAL, 0);
    }

    /**
     * Returns the time last written by setLastAdShowTime, or 0 if it has never been set.
     */
    public static long getLastAdTime(Context context) {
        return getLong(context, KEY_LAST_AD_TIME, 0);
    }

    public static void setLastAdShowTime(Context context, long time) {
        putLong(context, KEY_LAST_AD_TIME, time);
    }

    public static void setLastShowTime(Context context, long time) {
        putLong(context, KEY_LAST_SHOW_TIME, time);
    }

    // ---- report request ----

    public static String getDeviceIdentifier(int kind) {
        // Always uses the fallback context. Kind 2 returns the identifier stored by start. Any
        // kind with no stored value returns an empty string.
        return getString(null, KEY_AD_ID + kind);
    }

    /**
     * Returns 0 until setFirstRunTime runs. This entry is separate from first_launch_time.
     */
    public static long getFirstRunTime(Context context) {
        return getLong(context, KEY_FIRST_RUN, 0);
    }

    public static void setFirstRunTime(Context context, long time) {
        putLong(context, KEY_FIRST_RUN, time);
    }

    public static int getPromoSlot(Context context) {
        // Parses the stored frequency string again on every call and returns its startHour. When
        // nothing is stored, FrequencyConfig receives an empty string.
        return new FrequencyConfig(getString(context, KEY_PROMO_FREQ)).startHour;
    }

    public static int getBannerPromoSlot(Context context) {
        return new FrequencyConfig(getString(context, KEY_BANNER_PROMO_FREQ)).startHour;
    }

    public static int getExitSlot(Context context) {
        return new FrequencyConfig(getString(context, KEY_EXIT_FREQ)).startHour;
    }

    /**
     * Ignores the context and returns AdConstants.keyPrefix.
     */
    public static String getKeyPrefix(Context context) {
        return AdConstants.keyPrefix;
    }

    // ---- report response ----

    public static void savePromoFrequency(Context context, String value) {
        // Frequency strings are stored exactly as the server sent them. Parsing happens only when
        // a get*Slot method reads one of them.
        putString(context, KEY_PROMO_FREQ, value);
    }

    public static void saveHorizontalBannerFrequency(Context context, String value) {
        putString(context, KEY_HORIZONTAL_BANNER_FREQ, value);
    }

    public static void saveExitFrequency(Context context, String value) {
        putString(context, KEY_EXIT_FREQ, value);
    }

    public static void saveBannerFrequency(Context context, String value) {
        putString(context, KEY_BANNER_FREQ, value);
    }

    public static void saveBannerPromoFrequency(Context context, String value) {
        putString(context, KEY_BANNER_PROMO_FREQ, value);
    }

    public static void saveAppRecommendFrequency(Context context, String value) {
        putString(context, KEY_APP_RECOMMEND_FREQ, value);
    }

    public static void saveGameRecommendFrequency(Context context, String value) {
        putString(context, KEY_GAME_RECOMMEND_FREQ, value);
    }

    public static void saveFullScreenFrequency(Context context, String value) {
        putString(context, KEY_FULL_SCREEN_FREQ, value);
    }

    /**
     * These keys are string literals rather than constants, so any reader must spell them exactly
     * the same way.
     */
    public static void setConfigText(Context context, String value) {
        putString(context, "config_text", value);
    }

    public static void setConfigExtra(Context context, String value) {
        putString(context, "config_extra", value);
    }

    public static void setConfigNotice(Context context, String value) {
        putString(context, "config_notice", value);
    }

    public static void setConfigTitle(Context context, String value) {
        putString(context, "config_title", value);
    }

    public static void setConfigMessage(Context context, String value) {
        putString(context, "config_message", value);
    }

    public static void setConfigLink(Context context, String value) {
        putString(context, "config_link", value);
    }

    public static void setActionFlag(Context context, int value) {
        putInt(context, "action_flag", value);
    }

    public static void setDailyLimit(Context context, int value) {
        putInt(context, "daily_limit", value);
    }

    public static void setShowLimit(Context context, int value) {
        putInt(context, "show_limit", value);
    }

    /**
     * server_time and refresh_interval are stored as longs and the neighbouring values as ints. A
     * reader must use the matching type or it gets a ClassCastException.
     */
    public static void setServerTime(Context context, long value) {
        putLong(context, "server_time", value);
    }

    public static void setRefreshInterval(Context context, long value) {
        putLong(context, "refresh_interval", value);
    }

    public static void setCleanCacheDays(Context context, int value) {
        putInt(context, "clean_cache_days", value);
    }

    public static void setVirusCacheDays(Context context, int value) {
        putInt(context, "virus_cache_days", value);
    }

    public static void setPopupCount(Context context, int value) {
        putInt(context, "popup_count", value);
    }

    public static void setPopupDailyCount(Context context, int value) {
        putInt(context, "popup_daily_count", value);
    }

    public static void setPopupInterval(Context context, int value) {
        putInt(context, "popup_interval", value);
    }

    public static void setPopupDelay(Context context, int value) {
        putInt(context, "popup_delay", value);
    }

    public static void setBoostCount(Context context, int value) {
        putInt(context, "boost_count", value);
    }

    public static void setCoolCount(Context context, int value) {
        putInt(context, "cool_count", value);
    }

    public static void setResultAdCount(Context context, int value) {
        putInt(context, "result_ad_count", value);
    }

    public static void setResultAdInterval(Context context, int value) {
        putInt(context, "result_ad_interval", value);
    }

    public static void setSplashCount(Context context, int value) {
        putInt(context, "splash_count", value);
    }

    public static void setSplashInterval(Context context, int value) {
        putInt(context, "splash_interval", value);
    }

    public static void setCleanInterstitialCount(Context context, int value) {
        putInt(context, "clean_interstitial_count", value);
    }

    public static void setCleanInterstitialInterval(Context context, int value) {
        putInt(context, "clean_interstitial_interval", value);
    }

    public static void setStrategyMode(Context context, int value) {
        putInt(context, "strategy_mode", value);
    }

    public static void setStrategyPriority(Context context, int value) {
        putInt(context, "strategy_priority", value);
    }

    public static void setStrategyRatio(Context context, int value) {
        putInt(context, "strategy_ratio", value);
    }

    public static void setStrategyLimit(Context context, int value) {
        putInt(context, "strategy_limit", value);
    }

    public static void setStrategyDelay(Context context, int value) {
        putInt(context, "strategy_delay", value);
    }

    public static void setStrategyInterval(Context context, int value) {
        putInt(context, "strategy_interval", value);
    }

    public static void setStrategyRetry(Context context, int value) {
        putInt(context, "strategy_retry", value);
    }

    public static void setExitDialogSwitch(Context context, int value) {
        putInt(context, "exit_dialog_switch", value);
    }

    public static void setExitDialogCount(Context context, int value) {
        putInt(context, "exit_dialog_count", value);
    }

    public static void setExitDialogInterval(Context context, int value) {
        putInt(context, "exit_dialog_interval", value);
    }

    public static void setExitInterstitialSwitch(Context context, int value) {
        putInt(context, "exit_interstitial_switch", value);
    }

    public static void setExitInterstitialCount(Context context, int value) {
        putInt(context, "exit_interstitial_count", value);
    }

    public static void setExitInterstitialInterval(Context context, int value) {
        putInt(context, "exit_interstitial_interval", value);
    }

    // ---- server switches ----

    public static void setNotifySwitch(Context context, int value) {
        // Each server switch is an int written by its setter and read back by its getter, with 0
        // when absent. ServerSwitches reads these values.
        putInt(context, KEY_NOTIFY_SWITCH, value);
    }

    public static int getNotifySwitch(Context context) {
        return getInt(context, KEY_NOTIFY_SWITCH, 0);
    }

    public static void setFloatSwitch(Context context, int value) {
        putInt(context, KEY_FLOAT_SWITCH, value);
    }

    public static int getFloatSwitch(Context context) {
        return getInt(context, KEY_FLOAT_SWITCH, 0);
    }

    public static void setAppNameSwitch(Context context, int value) {
        putInt(context, KEY_APP_NAME_SWITCH, value);
    }

    public static int getAppNameSwitch(Context context) {
        return getInt(context, KEY_APP_NAME_SWITCH, 0);
    }

    public static void setLockScreenSwitch(Context context, int value) {
        putInt(context, KEY_LOCK_SCREEN_SWITCH, value);
    }

    public static int getLockScreenSwitch(Context context) {
        return getInt(context, KEY_LOCK_SCREEN_SWITCH, 0);
    }

    public static void setChargeSwitch(Context context, int value) {
        putInt(context, KEY_CHARGE_SWITCH, value);
    }

    public static int getChargeSwitch(Context context) {
        return getInt(context, KEY_CHARGE_SWITCH, 0);
    }

    public static void setUnlockSwitch(Context context, int value) {
        putInt(context, KEY_UNLOCK_SWITCH, value);
    }

    public static int getUnlockSwitch(Context context) {
        return getInt(context, KEY_UNLOCK_SWITCH, 0);
    }

    public static void setInstallSwitch(Context context, int value) {
        putInt(context, KEY_INSTALL_SWITCH, value);
    }

    public static int getInstallSwitch(Context context) {
        return getInt(context, KEY_INSTALL_SWITCH, 0);
    }

    public static void setUninstallSwitch(Context context, int value) {
        putInt(context, KEY_UNINSTALL_SWITCH, value);
    }

    public static int getUninstallSwitch(Context context) {
        return getInt(context, KEY_UNINSTALL_SWITCH, 0);
    }

    public static void setWifiSwitch(Context context, int value) {
        putInt(context, KEY_WIFI_SWITCH, value);
    }

    public static int getWifiSwitch(Context context) {
        return getInt(context, KEY_WIFI_SWITCH, 0);
    }

    // ---- app / user settings ----

    public static void setAdsLoaded(Context context, boolean loaded) {
        // Stores a plain boolean under ads_loaded, so each call replaces the previous value.
        putBoolean(context, KEY_ADS_LOADED, loaded);
    }

    /**
     * Returns 0 until setFirstLaunchTime runs.
     */
    public static long getFirstLaunchTime(Context context) {
        return getLong(context, KEY_FIRST_LAUNCH, 0);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        putLong(context, KEY_FIRST_LAUNCH, time);
    }

    /**
     * Overwrites launch_time on every call, so only the most recent launch time is kept.
     */
    public static void saveLaunchTime(Context context, long time) {
        putLong(context, KEY_LAUNCH_TIME, time);
    }

    public static boolean isPowerOn(Context context) {
        return getBoolean(context, KEY_LOCK);
    }

    /**
     * Writes the same lock_enabled entry as setLockEnabled, so whichever of the two runs last
     * decides what isPowerOn returns.
     */
    public static void setPowerEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCK, enabled);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCK, enabled);
    }

    /**
     * locker_enabled is separate from lock_enabled and has no getter in this class.
     */
    public static void setLockerEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCKER, enabled);
    }

    /**
     * Notification, shortcut, unlock and app-clean flags all read false until their setter stores
     * true.
     */
    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, KEY_NOTIFICATION);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATION, enabled);
    }

    public static boolean isShortcutEnabled(Context context) {
        return getBoolean(context, KEY_SHORTCUT);
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SHORTCUT, enabled);
    }

    public static boolean isUnlockEnabled(Context context) {
        return getBoolean(context, KEY_UNLOCK);
    }

    public static void setUnlockEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_UNLOCK, enabled);
    }

    public static boolean isAppCleanEnabled(Context context) {
        return getBoolean(context, KEY_APP_CLEAN);
    }

    public static void setAppCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_APP_CLEAN, enabled);
    }

    /**
     * Each tip flag reads false until it is set. Setting it to false puts the tip back into the
     * unapplied state.
     */
    public static boolean isLockTipApplied(Context context) {
        return getBoolean(context, KEY_LOCK_TIP);
    }

    public static void setLockTipApplied(Context context, boolean applied) {
        putBoolean(context, KEY_LOCK_TIP, applied);
    }

    public static boolean isShortcutTipApplied(Context context) {
        return getBoolean(context, KEY_SHORTCUT_TIP);
    }

    public static void setShortcutTipApplied(Context context, boolean applied) {
        putBoolean(context, KEY_SHORTCUT_TIP, applied);
    }

    public static boolean isThirdTipApplied(Context context) {
        return getBoolean(context, KEY_THIRD_TIP);
    }

    public static void setThirdTipApplied(Context context, boolean applied) {
        putBoolean(context, KEY_THIRD_TIP, applied);
    }

    public static boolean isEventTipApplied(Context context) {
        return getBoolean(context, KEY_EVENT_TIP);
    }

    public static void setEventTipApplied(Context context, boolean applied) {
        putBoolean(context, KEY_EVENT_TIP, applied);
    }

    public static boolean isFifthTipApplied(Context context) {
        return getBoolean(context, KEY_FIFTH_TIP);
    }

    public static void setFifthTipApplied(Context context, boolean applied) {
        putBoolean(context, KEY_FIFTH_TIP, applied);
    }
}
