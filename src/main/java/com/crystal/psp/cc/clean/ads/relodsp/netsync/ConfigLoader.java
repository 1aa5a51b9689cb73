/*
 * A process-wide singleton whose updateConfig sends the device report and applies the reply. Each
 * call starts a new thread that builds the JSON report, posts it to the configured server URL, and
 * passes the raw response to ReportClient.handleResponse, all in that order.
 */
package com.crystal.psp.cc.clean.ads.relodsp.netsync;

import android.content.Context;

import com.crystal.psp.cc.clean.R;

/**
 * 向配置服务器上报设备信息，并应用服务器返回的配置（在后台线程执行）。
 * 服务器地址为应用设置 R.string.config_server_url。
 */
public class ConfigLoader {
    private static ConfigLoader instance;

    private final Context context;
    private final String tag;

    private ConfigLoader(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    /**
     * Only the first call's context and tag are used. Later calls return the same instance and
     * ignore their arguments.
     */
    public static synchronized ConfigLoader getInstance(Context context, String tag) {
        if (instance == null) {
            instance = new ConfigLoader(context.getApplicationContext(), tag);
        }
        return instance;
    }

    public void updateConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = ReportClient.buildReportJson(context, tag);
                String response = ReportClient.postRequest(context, context.getString(R.string.config_server_url), data);
                ReportClient.handleResponse(context, response);
            }
        }).start();
    }
}
