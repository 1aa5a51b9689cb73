/*
 * Lists installed packages in two tabs, user apps and system apps, and lets the user open each
 * app's uninstall screen through AppAdapter. onStart selects the user tab, shows a spinner and
 * queries packages on a worker thread. The results are copied into userAppList and systemAppList
 * on the UI thread, and appList, the list the adapter shows, is refilled from whichever tab is
 * picked. Sizes arrive later through a PackageManager stats call found by reflection. After
 * loading, a handler chain dismisses the spinner, may show ad slot 12 and refreshes the list once
 * more.
 */
package com.crystal.psp.cc.clean.softwarman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.app.MActivity;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.cache.AdManager;
import com.crystal.psp.cc.clean.ads.relodsp.service.ACService;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.omsdua.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UserActivity.class.getSimpleName();
    /**
     * The adapter's backing list is cleared and refilled from one of the two lists below but never
     * reassigned after onCreate, because the adapter holds this same object.
     */
    private List<AppInfo> appList;
    private List<AppInfo> userAppList;
    private List<AppInfo> systemAppList;
    private ListView listView;
    private TextView userAppTab;
    private TextView systemAppTab;
    private ProgressDialog progressDialog;
    private AppAdapter adapter;
    /**
     * Looked up again on each query. If the lookup fails the field stays null, every invoke then
     * throws and is caught, and sizes remain 0.
     */
    private Method statsMethod;
    /**
     * Extra from the launching intent that decides whether an ad shows and where Back leads.
     */
    private String source;

    /**
     * Built during construction on the main thread, so its messages run there. Message 1 comes
     * after packages load, 1 sends 2, and 2 sends 3 after 200 ms.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The spinner is dismissed only while the activity is alive, and the field is
                    // cleared only if the dialog was actually showing; message 2 follows either
                    // way.
                    if (!UserActivity.this.isFinishing()) {
                        if (listView != null) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                            }
                        }
                    }
                    handler.sendEmptyMessage(2);
                    break;

                case 2:
                    // Shows ad slot 12 only when source matches the decoded value, ignoring case,
                    // and releases the slot once the ad is closed.
                    if (!shouldLoadAd()) {
                        ACService.showAd(12, UserActivity.this, new AdManager.OnAdClosedListener() {
                            @Override
                            public void onAdClosed() {
                                ACService.releaseAd(12);
                            }
                        });
                    }
                    handler.sendEmptyMessageDelayed(3, 200);
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    // After the last refresh, every pending message and callback is dropped, which
                    // ends the chain.
                    handler.removeCallbacksAndMessages(null);
            }
            return false;
        }
    });

    /**
     * Returns true unless source equals the decoded string, ignoring case; a null source also
     * gives true.
     */
    private boolean shouldLoadAd() {
        return !StringDecoder.decode("").equalsIgnoreCase(source);
    }

    private void loadAppList() {
        // Selecting the user tab first sets the tab indicators and shows the user list held from
        // any earlier load while the reload runs.
        onClick(userAppTab);
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If queryPackages throws, message 1 is never sent and the handler does not
                // dismiss the spinner.
                try {
                    queryPackages();
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Any earlier dialog is dismissed first so repeated onStart calls don't stack spinners;
     * setCancelable(false) keeps Back from closing it.
     */
    private void showProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    /**
     * Runs on the worker thread and fills local lists, publishing them to the shared fields only
     * inside runOnUiThread so the adapter's list changes on the main thread.
     */
    private void queryPackages() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        // hidden PackageManager method, looked up by reflection
        try {
            // Looks up a method that takes a package name and a stats observer; its result comes
            // back later through that observer.
            statsMethod = getPackageManager().getClass().getMethod(StringDecoder.decode(""), new Class[]{String.class, IPackageStatsObserver.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        final List<AppInfo> users = new ArrayList<AppInfo>();
        final List<AppInfo> systems = new ArrayList<AppInfo>();

        for (PackageInfo packageInfo : list) {
            final AppInfo appInfo = new AppInfo();
            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
            appInfo.setIcon(icon);

            int flags = packageInfo.applicationInfo.flags;
            int uid = packageInfo.applicationInfo.uid;
            appInfo.setUid(uid);
            // FLAG_SYSTEM marks a package that is part of the system image.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {// 系统应用
                appInfo.setUserApp(false);
            } else { // 第三方应用
                appInfo.setUserApp(true);
            }

            // Apps already on external storage are marked not movable, and all others movable.
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {// 已安装在外部存储
                appInfo.setMovable(false);
            } else {
                appInfo.setMovable(true);
            }

            String label = packageInfo.applicationInfo.loadLabel(pm).toString();
            appInfo.setLabel(label);

            String packageName = packageInfo.packageName;
            appInfo.setPackageName(packageName);

            String versionName = packageInfo.versionName;
            appInfo.setVersionName(versionName);

            try {
                // Each package gets its own observer. The callback adds cache, code and data
                // bytes, for example 4096 + 2,000,000 + 10,000 = 2,014,096, stores the total under
                // a lock on that AppInfo and then posts a list refresh to the UI thread.
                statsMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (appInfo) {
                            long appSize = 0L;
                            appSize += pStats.cacheSize;
                            appSize += pStats.codeSize;
                            appSize += pStats.dataSize;
                            appInfo.setSize(appSize);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }

            // Applies the same FLAG_SYSTEM test again; the list an app lands in decides its tab.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {// 系统应用
                appInfo.setUserApp(false);
                systems.add(appInfo);
            } else { // 第三方应用
                appInfo.setUserApp(true);
                users.add(appInfo);
            }
        }

        // appList is refilled from the user list, matching the user tab that loadAppList selected.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAppList.clear();
                userAppList.addAll(users);
                systemAppList.clear();
                systemAppList.addAll(systems);
                appList.clear();
                appList.addAll(userAppList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Ignores every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // For any of three decoded source values, Back first brings MActivity forward with
        // CLEAR_TOP and an extra, shows ad slot 12 through the application context when
        // shouldLoadAd is true, and then finishes as usual; any other source just goes back.
        if (StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source)
                || StringDecoder.decode("").equals(source)) {
            Intent intent = new Intent(this, MActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);

            if (shouldLoadAd())
                ACService.showAd(12, UserActivity.this.getApplicationContext(), new AdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        ACService.releaseAd(12);
                    }
                });
            super.onBackPressed();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The title acts as Back. Each tab swaps the two indicator views and refills appList in
        // place from its own list.
        switch (view.getId()) {
            case R.id.user_title:
                onBackPressed();
                break;
            case R.id.user_app:
                findViewById(R.id.view1).setVisibility(View.VISIBLE);
                findViewById(R.id.view2).setVisibility(View.INVISIBLE);
                appList.clear();
                appList.addAll(userAppList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.system_app:
                findViewById(R.id.view1).setVisibility(View.INVISIBLE);
                findViewById(R.id.view2).setVisibility(View.VISIBLE);
                appList.clear();
                appList.addAll(systemAppList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, source stays null, so shouldLoadAd returns true and Back takes
            // the plain path.
            source = intent.getStringExtra(StringDecoder.decode(""));
        }

        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            try {
                Log.e(StringDecoder.decode(""), AdSettings.getDebugState() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Slot 12 is requested here so it can be shown later by the handler or by Back.
        ACService.requestAd(12);

        // The lists and adapter must exist before onStart, because loading, the handler and the
        // tab clicks all use them.
        appList = new ArrayList<AppInfo>();
        userAppList = new ArrayList<AppInfo>();
        systemAppList = new ArrayList<AppInfo>();

        listView = (ListView) findViewById(R.id.user_listview);
        userAppTab = (TextView) findViewById(R.id.user_app);
        systemAppTab = (TextView) findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);

        adapter = new AppAdapter(this, appList);
        listView.setAdapter(adapter);
        findViewById(R.id.user_title).setOnClickListener(this);


        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_SOFTWARE_MANAGER_OPEN, params);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when the dialog was still showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        // Pending messages are removed so the chain does not touch views or the adapter after
        // destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        ACService.releaseAd(12);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs the debug state, then ends the analytics session and the page tracked under TAG,
        // pairing the calls in onResume.
        Log.e(StringDecoder.decode(""), AdSettings.getDebugState() + "");
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the debug state, then starts the analytics session and the TAG page that onPause
        // ends.
        Log.e(StringDecoder.decode(""), AdSettings.getDebugState() + "");
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate reloads the list each time the screen becomes
        // visible again, for example after returning from an uninstall screen.
        loadAppList();
    }
}
