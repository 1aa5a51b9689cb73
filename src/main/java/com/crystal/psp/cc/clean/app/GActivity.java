/*
 * Acts as the entry screen. It starts two background services, requests a full-screen ad (slot 10)
 * and a banner (slot 32), then hands off to a screen chosen from two intent extras. onNewIntent
 * stores the origin in source and the target's simple class name in targetName, and it also sets
 * adLoaded, so setup normally schedules RouteRunnable after one second instead of showing the next
 * button. RouteRunnable either routes at once or shows slot 10 first and routes when the ad
 * closes. routeNext maps the origin and target pair to an activity and finishes this one, logging
 * analytics events on most paths.
 */
package com.crystal.psp.cc.clean.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.junk.JCActivity;
import com.crystal.psp.cc.clean.lock.unlock.UnLockFinishActivity;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanSupportService;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.softwarman.UserActivity;
import com.crystal.psp.cc.clean.tsbo.PBActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Launcher activity that starts the services and ads and routes to the next screen.
 */
public class GActivity extends BaseActivity {

    private static final String TAG = GActivity.class.getSimpleName();

    /**
     * Origin extra from the latest intent, null when absent; any non-null value makes
     * RouteRunnable route without trying the full-screen ad.
     */
    private String source;
    /**
     * Compared against getSimpleName of each candidate activity in routeNext, so a renamed
     * activity class stops matching.
     */
    private String targetName;

    /**
     * Created lazily by the three report methods and then reused for every event.
     */
    private LocationInfoBean locationInfo;
    /**
     * Set to true by onNewIntent; when it is true at setup, the next button is hidden and routing
     * starts by itself after a delay.
     */
    private boolean adLoaded;

    private FrameLayout adBannerLayout;
    private int retryCount = 0;
    /**
     * Starts true for each new instance, so the preference write in onPause happens once per
     * instance.
     */
    private boolean firstPause = true;


    /**
     * Sends an analytics event whose only parameter is the location string.
     */
    private void reportEvent(String eventId) {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, eventId, map);
    }

    /**
     * Every branch starts an activity and then finishes this one. Each of the three fixed origins
     * allows its own set of targets, and an unmatched target falls back to a plain MActivity
     * intent with no event. An empty origin also goes to MActivity without an event; any other
     * origin, including null, logs the unknown-source event first.
     */
    private void routeNext() {
        if (StringDecoder.decode("").equals(source)) {

            if (MActivity.class.getSimpleName().equals(targetName)) {

                reportEvent(AppConstants.EVENT_ROUTE_MAIN);

                Intent intent = new Intent(this, MActivity.class);
                // NEW_TASK with CLEAR_TASK clears the target task before MActivity starts, so back
                // cannot return to older screens; the other targets use SINGLE_TOP, which reuses
                // an instance already at the top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();

            } else if (PBActivity.class.getSimpleName().equals(targetName)) {

                reportEvent(AppConstants.EVENT_ROUTE_BOOST);

                Intent intent = new Intent(this, PBActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (JCActivity.class.getSimpleName().equals(targetName)) {

                reportEvent(AppConstants.EVENT_ROUTE_CLEAN);

                Intent intent = new Intent(this, JCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetName)) {
                Intent intent = new Intent(this, UserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (MActivity.class.getSimpleName().equals(targetName)) {
                reportEvent(AppConstants.EVENT_ROUTE_MAIN_REPEAT);
                Intent intent = new Intent(this, MActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                // Fallback for an unmatched target under this origin: MActivity with no flags, no
                // extras and no analytics event.
                Intent intent = new Intent(this, MActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (StringDecoder.decode("").equals(source)) {

            if (PBActivity.class.getSimpleName().equals(targetName)) {

                reportEvent(AppConstants.EVENT_ALT_ROUTE_BOOST);
                Intent intent = new Intent(this, PBActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();

            } else if (JCActivity.class.getSimpleName().equals(targetName)) {

                reportEvent(AppConstants.EVENT_ALT_ROUTE_CLEAN);
                Intent intent = new Intent(this, JCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (UserActivity.class.getSimpleName().equals(targetName)) {
                Intent intent = new Intent(this, UserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (MActivity.class.getSimpleName().equals(targetName)) {
                reportEvent(AppConstants.EVENT_ALT_ROUTE_MAIN);
                Intent intent = new Intent(this, MActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (StringDecoder.decode("").equals(source)) {

            // Under this origin the intents carry no launch flags and no analytics events are
            // sent.
            if (JCActivity.class.getSimpleName().equals(targetName)) {
                Intent intent = new Intent(this, JCActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PBActivity.class.getSimpleName().equals(targetName)) {
                Intent intent = new Intent(this, PBActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (UnLockFinishActivity.class.getSimpleName().equals(targetName)) {
                Intent intent = new Intent(this, UnLockFinishActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                // Forwards an int extra from the current intent, using 9 when the extra is absent.
                intent.putExtra(StringDecoder.decode(""), getIntent().getIntExtra(StringDecoder.decode(""), 9));
                startActivity(intent);
                finish();

            } else {
                Intent intent = new Intent(this, MActivity.class);
                startActivity(intent);
                finish();
            }

        } else if ("".equals(source)) {

            Intent intent = new Intent(this, MActivity.class);
            startActivity(intent);
            finish();

        } else {

            reportEvent(AppConstants.EVENT_ROUTE_UNKNOWN_SOURCE);

            Intent intent = new Intent(this, MActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Same parameters as reportEvent but under the next-click event id; called from the button tap
     * and from back.
     */
    private void reportNextClick() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_LAUNCHER_NEXT_CLICK, map);
    }

    /**
     * Logged only when the next button is made visible, meaning routing waits for a tap.
     */
    private void reportShown() {
        if (locationInfo == null) {
            locationInfo = new LocationInfoBean(this);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_LAUNCHER_NEXT_SHOWN, map);
    }

    /**
     * The static startSource is assigned before the support service is started. Both services
     * start on every creation, slots 10 and 32 are requested, and the shortcut icon is created
     * once when the server switch allows it.
     */
    private void initAdsAndServices() {
        Intent supportIntent = new Intent(this, CrystalCleanSupportService.class);
        CrystalCleanApplication.startSource = 1;
        startService(supportIntent);
        Intent keepAliveIntent = new Intent(this, CrystalCleanLocalService.class);
        startService(keepAliveIntent);

        ACService.requestAd(10);

        // Found here rather than in onCreate; onResume reads it, which is safe because onResume
        // always follows onCreate.
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);

        ACService.requestAd(32);

        if (ServerSwitches.isAppNameEnabled(this)) {
            AppUtils.createQuickIconOnce(this);
        }

        // adLoaded controls both the button visibility and the routing path: when true, the button
        // is GONE and a RouteRunnable runs after 1000 ms; otherwise the button is shown and
        // logged, and each tap posts a new RouteRunnable.
        findViewById(R.id.next_button).setVisibility(isAdLoaded() ? View.GONE : View.VISIBLE);
        if (isAdLoaded()) {
            // new Handler() binds to the looper of the calling thread, here the main thread, so
            // run executes on the UI thread.
            new Handler().postDelayed(new RouteRunnable(this), 1000);
        } else {
            reportShown();
            findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportNextClick();
                    new Handler().post(new RouteRunnable(GActivity.this));
                }
            });
        }
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Decides, when run, whether to route at once or after the slot 10 ad; it is posted once at
     * setup and again on every next tap or back press.
     */
    private class RouteRunnable implements Runnable {

        WeakReference<GActivity> activityRef = null;

        public RouteRunnable(GActivity activity) {
            activityRef = new WeakReference<GActivity>(activity);
        }

        @Override
        public void run() {
            // A cleared or finishing activity makes run do nothing; once routeNext has called
            // finish, later posted runnables stop here, so routing does not repeat.
            if (activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return;
            }
            // With no network, or when any origin was given, the route happens at once without
            // trying the full-screen ad.
            if (!AppUtils.isNetworkAvailable(activityRef.get())) {
                routeNext();
                return;
            }
            if (source != null) {
                routeNext();
                return;
            }

            // showAd returns whether the ad was shown: on false, routing happens now; on true, it
            // waits for the close callback.
            if (!ACService.showAd(10, getApplicationContext(), new AdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    routeNext();
                }
            })) {
                routeNext();
            }
        }
    }

    /**
     * Does not call super, so back never closes this screen directly; it logs a next click and
     * posts a RouteRunnable, which either routes or shows the ad.
     */
    @Override
    public void onBackPressed() {
        reportNextClick();
        new Handler().post(new RouteRunnable(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        // Called by hand so that source, targetName and adLoaded come from the launch intent
        // before initAdsAndServices, which branches on adLoaded.
        onNewIntent(getIntent());
        reportEvent(AppConstants.EVENT_LAUNCHER_OPEN);

        // If the saved bundle holds the expected marker, the activity routes at once. The rest of
        // onCreate still runs, and any RouteRunnable posted later returns early because the
        // activity is already finishing.
        if (savedInstanceState != null) {
            String processStop = savedInstanceState.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(processStop) && processStop.equals(StringDecoder.decode(""))) {
                routeNext();
            }
        }

        findViewById(R.id.ll_private_policy_confirm).setVisibility(View.GONE);

        TextView appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setText(AppUtils.getAppVersionName());

        initAdsAndServices();

        try {
            if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the two slots requested in initAdsAndServices.
        ACService.releaseAd(10);
        ACService.releaseAd(32);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent first, so later getIntent calls, such as the int extra
        // forwarded in routeNext, see the newest intent. For one origin value, the current epoch
        // milliseconds are saved as the launch time.
        setIntent(intent);
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        setAdLoaded(true);

        if (StringDecoder.decode("").equals(source)) {
            AdSettings.saveLaunchTime(this, System.currentTimeMillis());
        }
        targetName = getIntent().getStringExtra(StringDecoder.decode(""));
    }

    @Override
    public void onPause() {
        super.onPause();


        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

        if (firstPause) {
            // Writes false to the launcher preference once per instance; later pauses skip the
            // write.
            AppUtils.savePreference(this, AppConstants.LAUNCHER_PREFS_NAME, StringDecoder.decode(""), Boolean.valueOf(false));
            firstPause = false;
        }

        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ACService.showAdInView(32, adBannerLayout);

        // An exception from analytics or the screen-view call is swallowed, so the debug log below
        // still runs.
        try {
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
            CrystalCleanApplication.instance.sendScreenView(TAG);
        } catch (Exception e) {
        }

        Log.e(StringDecoder.decode(""), "" + AdSettings.getDebugInfo());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the marker that onCreate checks, so a recreated instance routes onward at once.
        outState.putString(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
