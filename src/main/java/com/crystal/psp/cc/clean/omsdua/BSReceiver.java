package com.crystal.psp.cc.clean.omsdua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;

/**
 * 根据广播的 action 设置启动状态并启动 CrystalCleanSupportService
 */
public class BSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(AppConstants.BASE_URL)) {
            CrystalCleanApplication.startSource = 3;
        } else {
            CrystalCleanApplication.startSource = 2;
        }
        Intent serviceIntent = new Intent(context, CrystalCleanSupportService.class);
        context.startService(serviceIntent);

        try {
            Log.e(StringDecoder.decode(""), AdSettings.getStatus() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
