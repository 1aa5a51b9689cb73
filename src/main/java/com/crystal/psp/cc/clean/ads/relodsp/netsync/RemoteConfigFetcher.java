/*
 * A singleton that downloads JSON from the configured server URL on a new background thread and
 * saves it through AppUtils.savePreference under ConfigKeys.prefKey. A blank response is skipped,
 * so the last stored value stays in place when the fetch fails or returns nothing. Each call
 * starts its own thread, and calls are not coordinated with each other.
 */
package com.crystal.psp.cc.clean.ads.relodsp.netsync;

import android.content.Context;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.ads.posdu.cache.ConfigKeys;
import com.crystal.psp.cc.clean.ads.relodsp.util.HttpFetcher;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.StringUtils;

/**
 * 从配置服务器取回位置信息（JSON），保存到 LocationInfoBean 读取的位置（在后台线程执行）。
 */
public class RemoteConfigFetcher {
    private static RemoteConfigFetcher instance;

    private final Context context;

    private RemoteConfigFetcher(Context context) {
        this.context = context;
    }

    /**
     * The application context is kept, so the singleton never holds an activity. Later context
     * arguments are ignored.
     */
    public static synchronized RemoteConfigFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfigFetcher(context.getApplicationContext());
        }
        return instance;
    }

    public void fetchAndStore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = new HttpFetcher(context, context.getString(R.string.config_server_url), null).fetch();
                if (!StringUtils.isEmpty(json)) {
                    AppUtils.savePreference(context, ConfigKeys.prefKey, StringDecoder.decode(""), json);
                }
            }
        }).start();
    }
}
