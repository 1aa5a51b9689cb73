/*
 * An event-bus worker that scans running apps and kills background processes on request. After
 * register, a ProcessScanRequest is answered with a ProcessScanReady. A ProcessScanStart runs the
 * scan on a bus thread and posts, in order, IntHolder(1), one BeanHolder per app, IntHolder(2) and
 * IndexHolder(1). A ScanResult kills one package in mode 0, or each process in its list in mode 1.
 * unregister clears the singleton, so the next getInstance binds whatever service it is given.
 */
package com.crystal.psp.cc.clean.tsbo.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.core.event.BeanHolder;
import com.crystal.psp.cc.clean.core.event.IndexHolder;
import com.crystal.psp.cc.clean.core.event.IntHolder;
import com.crystal.psp.cc.clean.core.event.ScanResult;
import com.crystal.psp.cc.clean.junk.model.ProcessScanReady;
import com.crystal.psp.cc.clean.junk.model.ProcessScanRequest;
import com.crystal.psp.cc.clean.junk.model.ProcessScanStart;
import com.crystal.psp.cc.clean.junk2.WhitelistManager;
import com.crystal.psp.cc.clean.omsdua.CrystalCleanLocalService;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;
import com.crystal.psp.cc.clean.storage.util.DeviceStateHelper;
import com.crystal.psp.cc.clean.storage.util.InstalledPackageFilter;
import com.crystal.psp.cc.clean.storage.util.MemoryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the running apps for the boost screen and kills the ones it is asked to.
 */
public class ProcessKiller {
    private static ProcessKiller instance = null;
    private CrystalCleanLocalService service;

    private ProcessKiller(CrystalCleanLocalService service) {
        this.service = service;
    }

    /**
     * The service is only taken when the instance is first created. Later calls get the existing
     * instance, whatever service they pass, until unregister runs.
     */
    public synchronized static ProcessKiller getInstance(CrystalCleanLocalService service) {
        if (instance == null) {
            instance = new ProcessKiller(service);
        }
        return instance;
    }

    public static String getLauncherPackage(Context context) {
        return new DeviceStateHelper(context).getLauncherPackage();
    }

    public void register() {
        // The isRegistered check makes repeated register calls harmless, since EventBus throws
        // when the same object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessScanRequest event) {
        EventBus.getDefault().post(new ProcessScanReady());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessScanStart event) {
        // Holding the lock keeps two concurrent scans from interleaving their posts. Subscribers
        // therefore always see each start, beans, end sequence in one piece.
        synchronized (this) {
            List<ProcessInfo> apps = getRunningApps();
            EventBus.getDefault().post(new IntHolder(1));
            for (ProcessInfo info : apps) {
                EventBus.getDefault().post(new BeanHolder(info));
            }
            EventBus.getDefault().post(new IntHolder(2));
            EventBus.getDefault().post(new IndexHolder(1));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanResult event) {
        if (event.getMode() == 0) {
            kill(event.getLabel());
        } else if (event.getMode() == 1 && event.getProcesses() != null) {
            for (RunningProcessBean bean : event.getProcesses()) {
                kill(bean.getProcessName());
            }
        }
    }

    private void kill(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and affects
            // only the background processes of that package.
            service.getSystemService(ActivityManager.class).killBackgroundProcesses(packageName);
        }
    }

    private List<ProcessInfo> getRunningApps() {
        List<ProcessInfo> apps = new ArrayList<ProcessInfo>();
        // This code adds to the returned set directly, so getProtectedPackages must hand back a
        // modifiable set. The app itself and the launcher are left out as well.
        Set<String> leftOut = InstalledPackageFilter.getProtectedPackages();
        leftOut.add(service.getPackageName());
        leftOut.add(getLauncherPackage(service));
        List<String> whitelist = new ArrayList<String>();
        // A failed whitelist lookup is ignored and leaves the list empty, so no app is marked as
        // whitelisted.
        try {
            whitelist = WhitelistManager.getInstance(service).getWhitelistedPackages();
        } catch (Exception e) {
        }

        PackageManager pm = service.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes =
                service.getSystemService(ActivityManager.class).getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case the scan yields an empty list.
        if (processes == null) {
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            // One process can host several packages. Each package that is not left out becomes its
            // own entry with that process's pid and memory, so two packages sharing a process both
            // report the full amount.
            for (String pkg : process.pkgList) {
                if (TextUtils.isEmpty(pkg) || leftOut.contains(pkg)) {
                    continue;
                }
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                    // Masking flags with FLAG_SYSTEM marks system apps. A package that is
                    // uninstalled between listing and lookup throws and is skipped.
                    apps.add(new ProcessInfo(process.pid, pkg, appInfo.loadLabel(pm).toString(),
                            MemoryUtil.getProcessMemory(service, process.pid), whitelist.contains(pkg),
                            (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return apps;
    }
}
