/*
 * Static entry point of the SDK. init stores the Application and parameters, sets up the libraries
 * the SDK uses, registers services, then registers every ad source and initializes each with the
 * same parameters. Ad sources live in one insertion-ordered map from source to loader generator;
 * getAdSource searches it by type and getLoaderGenerator reads it by key. All state is held in
 * static fields shared by the rest of the SDK, so getApplication, getContext and getParams return
 * null until init has run.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.baiducore.BaiduAdLoaderGenerator;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.SdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.UserService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.CsjAdLoaderGenerator;
import com.obraren.sceneadsdk.csjcore.CsjSource;
import com.obraren.sceneadsdk.gdtcore.GDTAdLoaderGenerator;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouAdLoaderGenerator;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;
import com.obraren.sceneadsdk.onewaycore.onewayAdLoaderGenerator;
import com.obraren.sceneadsdk.onewaycore.onewaySource;
import com.obraren.sceneadsdk.mobvistacore.mobvistaAdLoaderGenerator;
import com.obraren.sceneadsdk.mobvistacore.mobvistaSource;
import com.obraren.sceneadsdk.umengcore.UmengAdLoaderGenerator;
import com.obraren.sceneadsdk.umengcore.UmengSource;
import com.obraren.sceneadsdk.sigmobcore.SigmobAdLoaderGenerator;
import com.obraren.sceneadsdk.sigmobcore.SigmobSource;
import com.tencent.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.GuideLifecycleCallbacks;
import unnamed.SensorsStatReporter;
import unnamed.DeviceActivator;
import unnamed.WakeupManager;

/**
 * SDK 入口：接入方在 Application 中调用 init，之后用 AdWorker 加载广告位
 */
public final class SceneAdCore {

    /**
     * Set by init and returned by both getApplication and getContext.
     */
    private static Application application;
    private static SceneAdParams params;
    /** 激活得到的设备 ID */
    private static String deviceId;
    /** 启动动作带来的页面地址 */
    private static String urlPage;
    /** 已登记的广告源及其加载器生成器 */
    private static final Map<AdSource, IAdComponentLoaderGenerator> adSources = new LinkedHashMap<>();

    private SceneAdCore() {
    }

    /**
     * Runs its steps in a fixed order: logging, utilities, storage, downloader and services first,
     * then ad sources, then wakeup, activation, source config and cache, so moving a step changes
     * what is ready when the next one runs.
     */
    public static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        LogUtils.setLogEnable(sceneAdParams.isDebug());
        // utilcode needs this before ActivityUtils and AppUtils are used by getTopActivity and
        // getCurrentVersion.
        Utils.init(app);
        // MMKV must be initialized before any store is opened, such as through MmkvUtils.getMmkv.
        MMKV.initialize(app);
        FileDownloader.setup(app);
        ServiceRegistry.registerService(ISdkConfigService.class, new SdkConfigService());
        ServiceRegistry.registerService(IUserService.class, new UserService(app));
        StatisticsController.getInstance(app).setStatReporter(new SensorsStatReporter(app));
        app.registerActivityLifecycleCallbacks(new GuideLifecycleCallbacks());
        // Sources are registered before the loop, which then initializes each in the map's
        // insertion order with the same params.
        registerAdSources();
        for (AdSource source : adSources.keySet()) {
            source.init(app, sceneAdParams);
        }
        WakeupManager.init();
        DeviceActivator.getInstance(app).activate(app, null);
        unnamed.AdSourceConfigHolder.init();
        unnamed.AdCacheManager.getInstance().init(app);
    }

    /**
     * 登记 SDK 的广告源，每个广告源一行（广告源类型隐藏而都相等，AdWorker 把配置项都交给第一个）
     */
    private static void registerAdSources() {
        // Cleared first so a second init replaces the registered sources instead of adding to
        // them.
        adSources.clear();
        // Insertion order here is the order in which sources are initialized and searched; if two
        // sources report types equal ignoring case, getAdSource returns the one added earlier.
        addAdSource(new onewaySource(), new onewayAdLoaderGenerator());
        addAdSource(new KuaiShouSource(), new KuaiShouAdLoaderGenerator());
        addAdSource(new mobvistaSource(), new mobvistaAdLoaderGenerator());
        addAdSource(new UmengSource(), new UmengAdLoaderGenerator());
        addAdSource(new BaiduSource(), new BaiduAdLoaderGenerator());
        addAdSource(new SigmobSource(), new SigmobAdLoaderGenerator());
        addAdSource(new CsjSource(), new CsjAdLoaderGenerator());
        addAdSource(new GDTSource(), new GDTAdLoaderGenerator());
    }

    private static void addAdSource(AdSource source, IAdComponentLoaderGenerator generator) {
        // A source equal to one already present replaces its generator but keeps its earlier
        // position, since LinkedHashMap order does not change on re-insertion.
        adSources.put(source, generator);
    }

    /** 该类型的广告源，未登记时为 null */
    public static AdSource getAdSource(String sourceType) {
        // Linear search in registration order; the first type equal to sourceType ignoring case
        // wins, and a null sourceType matches nothing because equalsIgnoreCase returns false for
        // null.
        for (AdSource source : adSources.keySet()) {
            if (source.getSourceType().equalsIgnoreCase(sourceType)) {
                return source;
            }
        }
        return null;
    }

    public static IAdComponentLoaderGenerator getLoaderGenerator(AdSource source) {
        // Null for a source that is not a key of the map.
        return adSources.get(source);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setUrlPage(String page) {
        urlPage = page;
    }

    /** 签到弹窗由接入方显示 */
    public static void showSignInDialog(QzxSignInDialogBean bean, SceneAdPath path) {
        // The bean is serialized to a JSON string with fastjson, and that string and the path go
        // to the registered ISupportService.
        ServiceRegistry.getService(ISupportService.class).showSignInDialog(JSON.toJSONString(bean), path);
    }

    /** 最上层的 Activity */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static boolean isDebug() {
        // False both before init and when the debug flag is off.
        return params != null && params.isDebug();
    }

    /** 请求中带的产品参数（prdid） */
    public static String getRequestParam() {
        // Reads params directly, so call only after init.
        return params.getPrdid();
    }

    /** 接入应用的版本 */
    public static String getCurrentVersion() {
        // Host app's version name from utilcode, unlike getDefaultVersion, which returns a build
        // constant.
        return AppUtils.getAppVersionName();
    }

    /** SDK 的默认版本 */
    public static String getDefaultVersion() {
        return com.obraren.vipgift.AppBuildConfig.VERSION_NAME;
    }
}
