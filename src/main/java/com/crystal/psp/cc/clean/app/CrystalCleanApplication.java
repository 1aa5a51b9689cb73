/*
 * Serves as the process-wide Application. On creation it publishes itself and its context through
 * static fields, sets up Umeng, Google Analytics, Facebook and ad bootstrapping, records the first
 * launch time and starts two background services. Ad config loading and the installed-app cache
 * run only in the process whose name matches the package name. MultiDex is installed in
 * attachBaseContext, before onCreate. Other components reach shared state, such as the selected
 * set, the sync time and the lazily built analytics tracker, through instance getters.
 */
package com.crystal.psp.cc.clean.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.setup.AdsBootstrap;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.netsync.ConfigLoader;
import com.crystal.psp.cc.clean.ads.relodsp.netsync.RemoteConfigFetcher;
import com.crystal.psp.cc.clean.desktp.NoBackService;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanSupportService;
import com.crystal.psp.cc.clean.omsdua.UrlConstants;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.core.event.ReservedSlot;
import com.crystal.psp.cc.clean.storage.util.AppStarter;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.PackageRule;
import com.crystal.psp.cc.clean.storage.util.StringUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;

public class CrystalCleanApplication extends MultiDexApplication {

    public static final String rulesPrefKey = StringDecoder.decode("");
    /**
     * initialized and runningProcessList are reset in onCreate each time the process starts.
     */
    public static boolean initialized;
    public static CrystalCleanApplication instance;
    public static Context appContext;
    public static int startSource = 0;
    public static String levelFilePath;
    public static int reportedLevel;
    public static int stopCount;
    public static ArrayList<RunningProcessBean> runningProcessList;
    public static String facebookAppId;
    private long lastUpdateTime = 0;
    private long lastCheckTime = 0;
    private long delayMillis = 3000L;
    private boolean active;
    private long lastSyncTime;
    private Map<String, List<PackageRule>> cacheMap;
    private HashSet selectedSet;
    private Set cacheDirs;
    private boolean scannerReady;
    private Tracker analyticsTracker;

    /**
     * When no location is stored, it fetches and stores remote config first, then runs
     * updateConfig 500 ms later on the calling thread's Looper. Otherwise it updates at once. new
     * Handler() needs a Looper on the calling thread; onCreate provides the main one. Both
     * branches key ConfigLoader by the application class's simple name.
     */
    private static void initAdsAndStats(Context context) {
        LocationInfoBean locationInfoBean = new LocationInfoBean(context);
        boolean shouldGetCountryInfo = StringUtils.isEmpty(locationInfoBean.getStoredLocation());

        if (shouldGetCountryInfo) {
            RemoteConfigFetcher.getInstance(context).fetchAndStore();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigLoader.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).updateConfig();
                }
            }, 500);
        } else {
            ConfigLoader.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).updateConfig();
        }

        // Sets the ads-loaded flag to false on every call, before the installed-app cache is
        // built.
        AdSettings.setAdsLoaded(context, false);
        AppUtils.initInstalledAppCache(context);
    }

    public static void postUpdateEvent() {
        // Subscribers registered on the default EventBus for ReservedSlot receive this event.
        EventBus.getDefault().post(new ReservedSlot());
    }

    public static CrystalCleanApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Builds both intents from appContext, so this must run after onCreate sets that field.
     */
    private void startBackgroundServices() {
        Intent supportIntent = new Intent(appContext, CrystalCleanSupportService.class);
        startService(supportIntent);

        Intent keepIntent = new Intent(appContext, NoBackService.class);
        startService(keepIntent);
    }

    /**
     * A NoClassDefFoundError from a missing Umeng class is printed and ignored, and startup
     * continues.
     */
    private void initUmengAnalytics() {
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Synchronized on this instance, as getAnalyticsTracker is, so concurrent callers share one
     * tracker; nothing is sent if the tracker is null.
     */
    public synchronized void sendScreenView(String screenName) {
        Tracker tracker = getAnalyticsTracker();
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void onItemsChanged(List items) {

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    // 返回首次安装的毫秒数时间
    public long getFirstInstallTime() {
        // Stays 0 when the package lookup fails, so callers get 0 instead of an exception.
        long firstInstallTime = 0L;
        PackageManager pm = this.getPackageManager();
        String packageName = this.getPackageName();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            firstInstallTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public void setScannerReady(boolean scannerReady) {
        this.scannerReady = scannerReady;
    }

    public SharedPreferences getPreferences() {
        // The file name is the package name plus a fixed suffix, and MODE_PRIVATE keeps the file
        // private to this app. It reads appContext, so it must be called after onCreate.
        return getSharedPreferences(getAppContext().getPackageName() + StringDecoder.decode(""), MODE_PRIVATE);
    }

    public Map<String, List<PackageRule>> getCacheMap() {
        return cacheMap;
    }

    public HashSet getSelectedSet() {
        // Created on the first call; the same set is returned afterwards.
        if (selectedSet == null)
            selectedSet = new HashSet<>();

        return selectedSet;
    }

    public Set getCacheDirs() {
        return cacheDirs;
    }

    /**
     * Builds the tracker once: local dispatch runs every 1800 seconds, and advertising ID
     * collection, automatic activity tracking and exception reporting are enabled. Later calls
     * return the cached tracker.
     */
    public synchronized Tracker getAnalyticsTracker() {

        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // set local dispatch period 30 minutes
            analytics.setLocalDispatchPeriod(1800);
            this.analyticsTracker = analytics.newTracker(UrlConstants.ANALYTICS_TRACKING_ID);
            analyticsTracker.enableAdvertisingIdCollection(true);
            analyticsTracker.enableAutoActivityTracking(true);
            analyticsTracker.enableExceptionReporting(true);
        }

        return analyticsTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These statics are set first because initAdsAndStats, startBackgroundServices and
        // getPreferences all read them.
        instance = this;
        appContext = getApplicationContext();
        facebookAppId = getString(R.string.facebook_app_id);
        // A case-insensitive match with the package name, so only the main process loads ad config
        // and the installed-app cache.
        if (AppUtils.getCurrentProcessName(appContext).equalsIgnoreCase(AppUtils.getAppPackageName()))
            initAdsAndStats(appContext);

        // Reset on every onCreate, in every process.
        initialized = false;
        runningProcessList = null;
        initUmengAnalytics();
        AppStarter.init(this);
        // Builds the tracker eagerly so later sendScreenView calls reuse it.
        getAnalyticsTracker();
        FacebookSdk.sdkInitialize(appContext);
        AppEventsLogger.activateApp(this);
        AdsBootstrap.initialize(this);
        // Stored only while the saved value is 0, so later launches keep the first recorded time.
        if (AdSettings.getFirstLaunchTime(appContext) == 0)
            AdSettings.setFirstLaunchTime(appContext, System.currentTimeMillis());
        // Unlike initAdsAndStats, this runs in every process that creates the application.
        startBackgroundServices();
    }

}
