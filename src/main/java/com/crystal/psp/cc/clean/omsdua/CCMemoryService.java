package com.crystal.psp.cc.clean.omsdua;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 启动时结束非系统应用的后台进程。
 */
public class CCMemoryService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager am = this.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        am.getRunningServices(100);
        int count = 0;
        PackageManager pm = CrystalCleanApplication.getAppContext().getPackageManager();

        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                ActivityManager.RunningAppProcessInfo processInfo = list.get(i);
                try {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(processInfo.pkgList[0], 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                    if (CrystalCleanApplication.getAppContext().getPackageName().equals(applicationInfo.packageName)) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] pkgList = processInfo.pkgList;
                    for (int j = 0; j < pkgList.length; ++j) {     //pkgList 得到该进程下运行的包名
                        //强制杀死包名
                        am.killBackgroundProcesses(pkgList[j]);
                        try {
                            Method forceStopPackage = am.getClass().getDeclaredMethod(StringDecoder.decode(""), String.class);
                            forceStopPackage.setAccessible(true);
                            forceStopPackage.invoke(am, pkgList[j]);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }

                        ++count;
                    }
                }
            }
        }
        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""), AdSettings.getStatus() + "");
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
