package com.crystal.psp.cc.clean.ads.posdu.setup;

import android.content.Context;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.posdu.cache.AnalyticsReporter;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告 SDK 初始化入口。
 *
 * <p>负责初始化广告相关组件、Umeng 数据统计以及 MoPub 的定位设置。
 */
public class AdsBootstrap {

    /**
     * 初始化广告 SDK
     *
     * @param context Context，内部保存其 ApplicationContext
     */
    public static void initialize(Context context) {
        // 1. 加载广告相关配置
        AdSettings.configure(context, StringDecoder.decode(""));
        AdConstants.appContext = context.getApplicationContext();

        // 2. 初始化 Umeng SDK
        initAnalytics(AdConstants.appContext);

        // 3. 初始化广告数据上报
        AnalyticsReporter.init(AdConstants.appContext);

        // 4. MoPub 定位设置
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        // 5. 启动广告设置
        AdSettings.start(AdConstants.appContext);
    }

    /**
     * Umeng 数据统计初始化（基础配置）
     *
     * @param context Context
     */
    private static void initAnalytics(Context context) {
        // 设置统计场景类型
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);

        MobclickAgent.c(false);

        MobclickAgent.a(true);

        MobclickAgent.b(false);
    }
}
