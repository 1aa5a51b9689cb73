/*
 * Keeps the cacheMap of an attached CrystalCleanLocalService in step with package broadcasts: one
 * action removes the package's entry, and another adds it with its application label. Nothing
 * changes until service is assigned and cacheReady is set, but the debug log at the end runs for
 * every broadcast.
 */
package com.crystal.psp.cc.clean.omsdua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {
    public CrystalCleanLocalService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service != null && service.cacheReady) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                // The package name is the second piece of the data string after splitting it on
                // the decoded separator.
                service.cacheMap.remove(intent.getDataString().split(StringDecoder.decode(""))[1]);
            }

            if (StringDecoder.decode("").equals(intent.getAction())) {
                String packageName = intent.getDataString().split(StringDecoder.decode(""))[1];
                PackageManager packageManager = context.getPackageManager();
                String appName = "";
                try {
                    appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // If the label lookup fails, the package is still cached, with an empty name.
                service.cacheMap.put(packageName, appName);
            }
        }

        Log.e(StringDecoder.decode(""),AdSettings.getDebugInfo()+"");
    }
}
