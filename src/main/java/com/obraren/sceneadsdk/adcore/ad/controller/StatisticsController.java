/*
 * Single entry point for statistics events: each event is logged, then handed to the batch
 * reporter if one has been set. The lazily created singleton is shared, and setStatReporter must
 * run before events are forwarded; events recorded earlier are only logged.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import java.util.Map;

import unnamed.SensorsStatReporter;

/**
 * 统计事件的唯一去处：SDK 的统计事件都交给批量上报器，排队后上报
 */
public final class StatisticsController {

    private static volatile StatisticsController instance;

    /** 批量上报器，SDK 初始化时设置 */
    private SensorsStatReporter statReporter;

    private StatisticsController() {
    }

    /**
     * The context is not stored, so getInstance() can pass null and still gets the same instance.
     */
    public static StatisticsController getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsController.class) {
                if (instance == null) {
                    instance = new StatisticsController();
                }
            }
        }
        return instance;
    }

    public static StatisticsController getInstance() {
        return getInstance(null);
    }

    public void setStatReporter(SensorsStatReporter statReporter) {
        this.statReporter = statReporter;
    }

    /** 记下一个事件 */
    public synchronized void recordEvent(String eventName, JSONObject properties) {
        // The method is synchronized, so events from several threads reach the reporter one at a
        // time.
        LogUtils.logd(null, eventName + " " + properties);
        if (statReporter != null) {
            statReporter.addStat(eventName, properties);
        }
    }

    /** 记下一个事件，属性为 Map */
    public void recordEvent(String eventName, Map<String, ?> properties) {
        // Converts the map with JSONObject's map constructor, then goes through the synchronized
        // overload.
        recordEvent(eventName, new JSONObject(properties));
    }
}
