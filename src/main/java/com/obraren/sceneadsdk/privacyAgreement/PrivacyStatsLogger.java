package com.obraren.sceneadsdk.privacyAgreement;

import org.json.JSONException;
import org.json.JSONObject;

import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.vipgift.StringTable;

/**
 * 隐私协议统计日志工具类
 */
public class PrivacyStatsLogger {
    
    /**
     * 上报隐私协议统计事件
     * 
     * @param statusType 状态类型
     */
    public static void reportPrivacyAction(int statusType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.resolveOrEmpty(""), statusType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance().recordEvent(StringTable.resolveOrEmpty(""), jsonObject);
    }
    
    /**
     * 上报隐私协议统计事件（包含类型步骤）
     * 
     * @param typeStep 类型步骤
     * @param statusType 状态类型
     */
    public static void reportPrivacyStatus(int typeStep, int statusType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.resolveOrEmpty(""), statusType);
            jsonObject.put(StringTable.resolveOrEmpty(""), typeStep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance().recordEvent(StringTable.resolveOrEmpty(""), jsonObject);
    }
    
    /**
     * 上报隐私协议弹窗统计事件
     * 
     * @param typeStep 类型步骤
     * @param statusType 状态类型
     */
    public static void reportPrivacyActionWithResult(int typeStep, int statusType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.resolveOrEmpty(""), statusType);
            jsonObject.put(StringTable.resolveOrEmpty(""), typeStep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsController.getInstance().recordEvent(StringTable.resolveOrEmpty(""), jsonObject);
    }

    /**
     * 隐私协议相关事件参数键名常量
     */
    public interface PrivacyParamKeys {
        String PARAM_NAME = StringTable.resolveOrEmpty("");
        String PARAM_VALUE = StringTable.resolveOrEmpty("");
    }
    
    /**
     * 隐私协议相关事件键名常量
     */
    public interface PrivacyEventKeys {
        String EVENT_NAME = StringTable.resolveOrEmpty("");
        String EVENT_SOURCE = StringTable.resolveOrEmpty("");
        String EVENT_TARGET = StringTable.resolveOrEmpty("");
        String EVENT_PARAM = StringTable.resolveOrEmpty("");
    }
    
    /**
     * 隐私协议状态常量
     */
    public interface PrivacyStatus {
        int STATUS_AGREED = 1;
        int STATUS_REFUSED = 2;
    }

    /**
     * 隐私协议类型步骤常量
     */
    public interface PrivacyStep {
        int STEP_START = 1;
        int STEP_DIALOG = 2;
        int STEP_AGREE = 3;
        int STEP_REFUSE = 4;
        int STEP_RETRY = 5;
        int STEP_FINISH = 6;
    }

    /**
     * 隐私协议弹窗状态常量
     */
    public interface PrivacyResult {
        int RESULT_SHOWN = 1;
        int RESULT_ACCEPTED = 2;
        int RESULT_DECLINED = 3;
    }
}
