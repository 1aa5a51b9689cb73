package com.crystal.psp.cc.clean.omsdua;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.junk2.JunkCleaner;
import com.crystal.psp.cc.clean.junk2.ProgressMonitor;
import com.crystal.psp.cc.clean.junk2.ScanController;
import com.crystal.psp.cc.clean.junk2.WhitelistManager;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.core.event.BlankRecord;
import com.crystal.psp.cc.clean.core.event.EmptyPlaceholder;
import com.crystal.psp.cc.clean.core.event.NullPlaceholder;
import com.crystal.psp.cc.clean.core.event.Placeholder;
import com.crystal.psp.cc.clean.core.event.SpareMarker;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;
import com.crystal.psp.cc.clean.storage.util.ScanManager;
import com.crystal.psp.cc.clean.tsbo.bean.ProcessKiller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class CrystalCleanLocalService extends Service {
    private CrystalCleanApplication app;
    private PackageChangeReceiver receiver;
    public Set pendingPackages;
    private DeviceStateHelper storage;
    public ScanController scanController;
    public JunkCleaner junkCleaner;
    public static ProgressMonitor progressMonitor;
    private ProcessKiller processKiller;
    public volatile Map cacheMap;
    private WhitelistManager whitelistManager;
    public volatile boolean cacheReady;

    private Timer timer;
    private Thread sdkThread;
    private Thread initThread;

    /**
     * 返回已知的包名
     *
     * @return
     */
    public Set<String> getKnownPackages() {
        return whitelistManager.queryAllPackageSet();
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    public boolean isSdkReady() {
        if (scanController == null) {
            return false;
        }
        return scanController.isReady();
    }

    public Set getPackageSet() {
        return loadPackageSet();
    }

    public Set loadPackageSet() {
        ArrayList<String> array = new ArrayList<String>();
        List<String> packageSet = whitelistManager.queryColumnList();
        long lastSync = ((CrystalCleanApplication) getApplication()).getLastSyncTime();

        if (lastSync == 0 && pendingPackages != null) {
            pendingPackages.clear();
        }
        for (String name : packageSet) {
            pendingPackages.add(name);
        }
        return pendingPackages;
    }

    public ScanManager getSdkInfo() {
        return scanController.getScanManager();
    }

    public Map getCacheMap() {
        return cacheMap;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        storage = new DeviceStateHelper(this);
        receiver = new PackageChangeReceiver();
        receiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));

        registerReceiver(receiver, filter);


        app = (CrystalCleanApplication) getApplication();
        app.setActive(true);

        pendingPackages = new CopyOnWriteArraySet();
        cacheReady = false;

        // 获取 cacheMap
        Thread thread = new Thread(new LoadCacheTask());
        thread.start();

        initThread = new Thread(new InitServicesTask());
        initThread.start();
        sdkThread = new Thread(new InitSdkTask(this));
        sdkThread.start();

        // 未注册时注册到 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Thread noopThread = new Thread(new NoopTask(this));
        noopThread.start();

        app.getPreferences().edit().putBoolean(StringDecoder.decode(""), false).commit();

        // 发送事件
        EventBus.getDefault().post(new SpareMarker());

        try {
            Log.e(StringDecoder.decode(""), AdSettings.getStatus() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        if (processKiller != null) {
            processKiller.unregister();
        }
        if (whitelistManager != null) {
            whitelistManager.unregister();
        }
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }


    /*
    接收事件，不做处理
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Placeholder evt) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(NullPlaceholder evt) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(EmptyPlaceholder evt) {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(BlankRecord evt) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //启动service，并在前台显示notification
        startForeground(1, new Notification(R.drawable.courgar_shield_icon_trans, StringDecoder.decode(""), System.currentTimeMillis()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = (CrystalCleanApplication) getApplication();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    class LoadCacheTask implements Runnable {
        @Override
        public final void run() {
            cacheReady = false;
            DeviceStateHelper helper = new DeviceStateHelper(CrystalCleanLocalService.this);
            cacheMap = Collections.synchronizedMap(helper.getInstalledAppLabels());
            cacheReady = true;
        }
    }


    class InitServicesTask implements Runnable {

        @Override
        public final void run() {
            whitelistManager = WhitelistManager.getInstance(CrystalCleanLocalService.this);
            whitelistManager.register();
            junkCleaner = JunkCleaner.getInstance(CrystalCleanLocalService.this);

            progressMonitor = ProgressMonitor.getInstance(CrystalCleanLocalService.this);
            processKiller = ProcessKiller.getInstance(CrystalCleanLocalService.this);
            processKiller.register();
        }
    }

    class NoopTask implements Runnable {
        public CrystalCleanLocalService service;

        NoopTask(CrystalCleanLocalService service) {
            super();
            this.service = service;
        }

        @Override
        public final void run() {
        }

    }

    class InitSdkTask implements Runnable {
        public CrystalCleanLocalService service;

        InitSdkTask(CrystalCleanLocalService service) {
            super();
            this.service = service;
        }

        @Override
        public final void run() {
            service.scanController = ScanController.getInstance(service);
        }

    }

}
