/*
 * Builds ad analytics events and hands them to StatisticsController for recording. Each public
 * static report method copies fields from a statistics bean into an org.json JSONObject, usually
 * through fillAdInfo, which first runs fillBeanBaseInfo. The payload then goes to the lazily
 * created singleton's sendEvent or sendEventWithUpload. Both of these call buildEventJson, which
 * starts from the device and app parameters gathered once in the constructor, adds network type,
 * city and a timestamp, and merges in the payload. JSON errors are caught and printed, so a
 * failure partway either leaves a partial payload or drops the event, depending on whether the
 * send call sits inside the try block.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdLoaderConfig;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdPosStatisticsBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.AdReportBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceRegistry;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.sensorsdata.SensorsDataUtils;
import com.obraren.vipgift.StringTable;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据统计工具类
 */
public class AdStatisticsReporter {

    /**
     * Tag used for the pretty-printed debug logs in reportFailure and buildEventJson. It is public
     * and non-final, so other code can reassign it.
     */
    public static String logTag = StringTable.decode("");

    /**
     * 过滤的错误码
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();
    static {
        // Filled once in the static initializer and read only by isErrorCodeIgnored. The key is an
        // error code, and the value is the message text that makes that code ignorable. A value
        // may hold several accepted texts joined by the separator that method splits on. An empty
        // value accepts any message.
        errorMessages.put(310001, StringTable.decode(""));
        errorMessages.put(40021, StringTable.decode(""));
        errorMessages.put(40006, StringTable.decode(""));
        errorMessages.put(40004, StringTable.decode(""));
        errorMessages.put(40003, StringTable.decode(""));
        errorMessages.put(20001, StringTable.decode(""));
        errorMessages.put(6000, StringTable.decode(""));
        errorMessages.put(5004, StringTable.decode(""));
        errorMessages.put(200, "");
    }

    /**
     * Device, OS, screen and app fields computed once in the constructor and wrapped as
     * unmodifiable. Every event built by buildEventJson starts from a fresh JSONObject made from
     * this map, so per-event keys never leak back into it.
     */
    private final Map<String, Object> commonParams;

    /**
     * Holder idiom: the JVM creates the instance, and runs buildCommonParams, the first time
     * getInstance touches this class. Class initialization makes that creation happen once even
     * under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter instance = new AdStatisticsReporter();
    }

    /**
     * Builds the common parameters eagerly from SceneAdCore's context. The first report call in
     * the process must therefore come after that context is available, or construction fails
     * inside the holder's initialization.
     */
    private AdStatisticsReporter() {
        this.commonParams = buildCommonParams();
    }

    /**
     * Private accessor that every static report method uses to reach sendEvent or
     * sendEventWithUpload on the single shared instance.
     */
    private static AdStatisticsReporter getInstance() {
        return InstanceHolder.instance;
    }

    public static String getChannel() {
        return ChannelReader.getChannel(SceneAdCore.getContext());
    }

    /**
     * 上报广告给点的数据
     *
     * @param adStatisticsBean
     */
    public static void reportBeanObject(AdReportBean adStatisticsBean) {
        // Serializes the whole bean with fastjson through BeanPropertyFilter, then re-parses the
        // text into an org.json object, which is the type the send path takes. The bean must be
        // non-null, because getClass is called on it before any check.
        String jsonString =
                JSON.toJSONString(adStatisticsBean, new BeanPropertyFilter(adStatisticsBean.getClass()), new SerializerFeature[0]);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The send sits inside the try, so if the fastjson output fails to parse, nothing is
            // recorded and only the stack trace is printed.
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报继续广告策略请求次数
     *
     * @param statisticsAdBean
     */
    public static void reportRequestTimes(StatisticsAdBean statisticsAdBean) {
        // Records request timing and the config result code, plus the global loader config state
        // and group-package flag. Nothing here reads fillBeanBaseInfo, so no ad position or user
        // fields are attached.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), statisticsAdBean.getAdRequestTake());
            jsonObject.put(StringTable.decode(""), statisticsAdBean.getConfigResultCode());
            jsonObject.put(StringTable.decode(""),
                    AdLoaderConfig.getInstance().getConfigState());
            jsonObject.put(StringTable.decode(""),
                    SceneAdCore.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after the catch, so a put that throws still sends the keys written before it.
        // JSONObject.put throws, for example, when a number is NaN or infinite.
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 广告位数据上报
     *
     * @param bean
     */
    public static void reportAdPosition(StatisticsAdBean bean) {
        // Minimal position event: ad position id, session id, and the same two global flags that
        // fillBeanBaseInfo also writes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.decode(""), bean.getAdPosId());
            jsonObject.put(StringTable.decode(""), bean.getSessionId());
            jsonObject.put(StringTable.decode(""), AdLoaderConfig.getInstance().getConfigState());
            jsonObject.put(StringTable.decode(""), SceneAdCore.getParams().isSupportGroupPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 请求配置成功数据
     *
     * @param bean
     */
    public static void reportStrategy(StatisticsAdBean bean) {
        // Strategy-config event. It takes the position-level base fields from fillBeanBaseInfo but
        // not the per-source fields from fillAdInfo. It then adds strategy, crowd, module, config
        // result and timing values.
        JSONObject jsonObject = new JSONObject();
        try {
            fillBeanBaseInfo(bean, jsonObject);
            jsonObject.put(StringTable.decode(""), bean.getStgType());
            jsonObject.put(StringTable.decode(""), bean.getStgId());
            jsonObject.put(StringTable.decode(""), bean.getStgName());
            jsonObject.put(StringTable.decode(""), bean.getCrowdId());
            jsonObject.put(StringTable.decode(""), bean.getAdModule());
            jsonObject.put(StringTable.decode(""), bean.getAdModuleName());
            jsonObject.put(StringTable.decode(""), bean.getConfigResultCode());
            jsonObject.put(StringTable.decode(""), bean.getConfigResultMessage());
            jsonObject.put(StringTable.decode(""), bean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), bean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), bean.getAdRequestTake());

            jsonObject.put(StringTable.decode(""), bean.getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so this event is always recorded, with whatever keys were written
        // before any JSONException.
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 广告加载
     *
     * @param bean      广告bean
     * @param fillTaken 广告填充耗时
     */
    public static void reportLoadResult(StatisticsAdBean bean, long fillTaken) {
        // Load-result event built by hand rather than through fillAdInfo. fillTaken comes from the
        // caller rather than the bean and is stored as the fill duration.
        JSONObject jsonObject = new JSONObject();
        try {
            fillBeanBaseInfo(bean, jsonObject);
            jsonObject.put(StringTable.decode(""), bean.getSourceId());
            jsonObject.put(StringTable.decode(""), bean.getPlacementId());
            jsonObject.put(StringTable.decode(""), bean.getStgId());
            jsonObject.put(StringTable.decode(""), bean.getStgName());
            jsonObject.put(StringTable.decode(""), bean.getCrowdId());
            jsonObject.put(StringTable.decode(""), bean.getAdModule());
            jsonObject.put(StringTable.decode(""), bean.getAdModuleName());
            jsonObject.put(StringTable.decode(""), bean.getStgType());
            jsonObject.put(StringTable.decode(""), bean.getAdEcpm());
            jsonObject.put(StringTable.decode(""), bean.getAdEcpmReveal());
            jsonObject.put(StringTable.decode(""), bean.getFillCount());

            jsonObject.put(StringTable.decode(""), bean.getUnitRequestNum());
            jsonObject.put(StringTable.decode(""), bean.getUnitRequestType());
            jsonObject.put(StringTable.decode(""), bean.getPriority());
            jsonObject.put(StringTable.decode(""), bean.getWeight());
            jsonObject.put(StringTable.decode(""), bean.getStratifyBestWaiting());

            jsonObject.put(StringTable.decode(""), bean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""),
                    bean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), fillTaken);

            jsonObject.put(StringTable.decode(""), bean.getSessionId());

            // 拉取缓存
            jsonObject.put(StringTable.decode(""),
                    bean.getCachePlacementId());
            jsonObject.put(StringTable.decode(""),
                    bean.getCacheSourceId());
            // -1 marks an unknown ecpm. Such a value is left out instead of being sent. For
            // example, a cached ecpm of -1 produces no ecpm key, while 0 is still written.
            if (bean.getCachePlacementEcpm() != -1) {
                jsonObject.put(StringTable.decode(""),
                        bean.getCachePlacementEcpm());
            }
            jsonObject.put(StringTable.decode(""),
                    bean.getCachePlacementPriority());
            jsonObject.put(StringTable.decode(""),
                    bean.getCurrentPlacementId());
            jsonObject.put(StringTable.decode(""),
                    bean.getCurrentSourceId());
            if (bean.getCurrentPlacementEcpm() != -1) {
                jsonObject.put(StringTable.decode(""),
                        bean.getCurrentPlacementEcpm());
            }
            jsonObject.put(StringTable.decode(""),
                    bean.getCurrentPlacementPriority());

            // Cache duration is written only when positive, so 0 and negative values both leave
            // the key absent.
            if (bean.getCacheTake() > 0) {
                jsonObject.put(StringTable.decode(""),
                        bean.getCacheTake());
            }

            // Unlike reportStrategy, the send is inside the try, so any JSONException above drops
            // this load event entirely.
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤错误码
     *
     * @param errorCode
     * @param errorMessage
     * @return true 表示忽略这个错误码，不必上报
     */
    private static boolean isErrorCodeIgnored(int errorCode, String errorMessage) {
        // A code absent from errorMessages is never ignored. For a listed code, the stored text
        // decides the result: empty text ignores the error whatever its message, joined texts
        // ignore it if any part equals the message exactly, and otherwise the whole text must
        // equal the message. A null errorMessage never matches a non-empty text.
        boolean consume = false;
        if (errorMessages.containsKey(errorCode)) {
            // 特定错误码，表示仅仅只有特定的文字才会ignore, 否则不可做
            String specificErrorMessage = errorMessages.get(errorCode);
            if (TextUtils.isEmpty(specificErrorMessage)) {
                consume = true;
            } else if (specificErrorMessage != null) {
                // 如果字符串包含分隔符，多个条件任意一个匹配即可
                if (specificErrorMessage.contains(StringTable.decode(""))) {
                    // String.split treats its argument as a regular expression. If the stored text
                    // is "a" + sep + "b", messages "a" and "b" are ignored and "c" is reported.
                    // Matching is exact and case-sensitive, with no trimming.
                    String[] messages = specificErrorMessage.split(StringTable.decode(""));
                    for (String message : messages) {
                        if (message.equals(errorMessage)) {
                            consume = true;
                            break;
                        }
                    }
                } else {
                    consume = specificErrorMessage.equals(errorMessage);
                }
            }
        }
        return consume;
    }

    /**
     * 广告加载失败
     *
     * @param adStatisticsBean 广告bean
     * @param errorCode        错误码
     * @param error            错误信息
     */
    public static void reportFailure(StatisticsAdBean adStatisticsBean, int errorCode, String error) {
        // A null bean is dropped without logging.
        if (adStatisticsBean == null){
            return;
        }

        boolean sourceIsErrorUpload = adStatisticsBean.isSourceRequestUpload();
        // Evaluated as !flag || (stgType matches && ignored). The failure is withheld whenever the
        // bean's source-upload flag is false. When the flag is true, it is withheld only if the
        // strategy type equals the fixed value and isErrorCodeIgnored accepts the code and
        // message. getStgType must be non-null when the flag is true, since equals is called on
        // it.
        if (!sourceIsErrorUpload || adStatisticsBean.getStgType().equals(StringTable.decode("")) && isErrorCodeIgnored(errorCode, error)) {
            // 不上报，仅在调试模式下写日志
            if (SceneAdCore.isDebug()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    fillAdInfo(adStatisticsBean, jsonObject);
                    jsonObject.put(StringTable.decode(""), errorCode);
                    jsonObject.put(StringTable.decode(""), error);
                    jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
                    jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
                    jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdRequestTake());
                    // Debug-only wrapper: one fixed key and value, with the would-be payload
                    // nested under a second key, pretty-printed by JsonUtils.formatJson. Nothing
                    // reaches StatisticsController on this path.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put(StringTable.decode(""), StringTable.decode(""));
                    jsonObject1.put(StringTable.decode(""), jsonObject);
                    LogUtils.logd(logTag, JsonUtils.formatJson(jsonObject1.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                fillAdInfo(adStatisticsBean, jsonObject);
                jsonObject.put(StringTable.decode(""), errorCode);
                jsonObject.put(StringTable.decode(""), error);
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdRequestTake());
                // Reported failures carry the same ad fields and timing as the debug log, but go
                // through the normal send path with the common parameters.
                getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告加载结果
     *
     * @param adStatisticsBean 广告bean
     * @param result           结果
     */
    public static void reportAdResult(StatisticsAdBean adStatisticsBean, int result) {
        // Records the load outcome with the full ad info and request timing. The meaning of result
        // is defined by callers and is stored unchanged.
        if (adStatisticsBean == null){
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdRequestTake());
            jsonObject.put(StringTable.decode(""), result);
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告曝光
     *
     * @param adStatisticsBean 广告bean
     * @param errorCode        曝光错误code
     * @param error            曝光错误信息
     */
    public static void reportImpression(StatisticsAdBean adStatisticsBean, int errorCode, String error) {
        // Null beans are ignored. Every other impression, successful or not, is recorded, with the
        // error code and text stored beside the impression order and type.
        if (adStatisticsBean == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), errorCode);
            jsonObject.put(StringTable.decode(""), error);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getImpressionType());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getImpressionOrder());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            // The ad pool position id is added only when present. The same non-null guard appears
            // in the click and win-pool impression events.
            if (adStatisticsBean.getAdpoolAdposId() != null) {
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdpoolAdposId());
            }
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdImpressionTake());
            // Ad pool cached ecpm uses -1 as "not set", just like the cache fields in
            // reportLoadResult.
            if (adStatisticsBean.getAdPoolCachePlacementEcpm() != -1) {
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdPoolCachePlacementEcpm());
            }
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getTodayImpTimes());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getTotalImpTimes());

            // The same payload goes under one event name when the code is 200 and under another
            // for any other code. A caller passing 200 therefore produces the success event.
            if (errorCode == 200) {
                getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
            } else {
                getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant of reportImpression for the winning ad pool. It has no error code or impression
     * counters, and its ecpm comes from the win-pool getter with the same -1 guard.
     */
    public static void reportWinPoolImpression(StatisticsAdBean adStatisticsBean) {
        if (adStatisticsBean == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getImpressionType());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getImpressionOrder());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            if (adStatisticsBean.getAdpoolAdposId() != null) {
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdpoolAdposId());
            }
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdImpressionTake());
            if (adStatisticsBean.getWinAdPoolCachePlacementEcpm() != -1) {
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getWinAdPoolCachePlacementEcpm());
            }
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告点击, 上报点击成功次数
     *
     * @param adStatisticsBean 广告bean
     */
    public static void reportAdClick(StatisticsAdBean adStatisticsBean) {
        // Click event with unit request count and type, timing, optional ad pool id and the click
        // duration.
        if (adStatisticsBean == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestNum());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestType());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            if (adStatisticsBean.getAdpoolAdposId() != null) {
                jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdpoolAdposId());
            }
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdClickTake());
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告填充完毕
     *
     * @param adStatisticsBean 广告bean
     */
    public static void reportAdFilled(StatisticsAdBean adStatisticsBean) {
        // Has no try because fillAdInfo catches its own JSONException. The lifecycle events below
        // share this shape and differ only in event name.
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdInfo(adStatisticsBean, jsonObject);
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 广告准备完毕
     */
    public static void reportAdPrepared(StatisticsAdBean adStatisticsBean) {
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdInfo(adStatisticsBean, jsonObject);
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 广告展示
     *
     * @param adStatisticsBean
     */
    public static void reportAdShowStart(StatisticsAdBean adStatisticsBean) {
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdInfo(adStatisticsBean, jsonObject);
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 广告展示结束
     *
     * @param adStatisticsBean
     */
    public static void reportAdShowEnd(StatisticsAdBean adStatisticsBean) {
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fillAdInfo(adStatisticsBean, jsonObject);
        getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
    }

    /**
     * 广告激励
     *
     * @param adStatisticsBean
     */
    public static void reportAdReward(StatisticsAdBean adStatisticsBean) {
        // Reward event. It has the same fields as reportAdClick apart from the ad pool id, with
        // the reward duration in place of the click duration.
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestNum());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestType());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdRewardTake());
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励广告关闭
     *
     * @param adStatisticsBean 视频广告bean
     */
    public static void reportAdRewardClose(StatisticsAdBean adStatisticsBean) {
        // Reward-close event, shaped like reportAdReward, carrying the reward-close duration.
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestNum());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestType());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdRewardCloseTake());
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告关闭
     *
     * @param adStatisticsBean 视频广告bean
     */
    public static void reportAdClose(StatisticsAdBean adStatisticsBean) {
        // Ad-close event, shaped like reportAdReward, carrying the close duration.
        if (adStatisticsBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            fillAdInfo(adStatisticsBean, jsonObject);
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestNum());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getUnitRequestType());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getStartRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getFinishRequestTime());
            jsonObject.put(StringTable.decode(""), adStatisticsBean.getAdCloseTake());
            getInstance().sendEventWithUpload(StringTable.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充广告bean基本信息
     *
     * @param bean       广告bean
     * @param jsonObject json对象
     */
    private static void fillBeanBaseInfo(StatisticsAdBean bean, JSONObject jsonObject) {
        // Writes position-level fields shared by strategy, load and all ad events. It also adds
        // global config flags, optional request ids, and the user's current IP and city when
        // available. A JSONException stops the remaining puts but is not rethrown, so callers keep
        // what was written.
        try {
            jsonObject.put(StringTable.decode(""), bean.getPositionId());
            jsonObject.put(StringTable.decode(""), bean.getAdPosId());
            jsonObject.put(StringTable.decode(""), bean.getAdPosDbId());

            // Virtual position fallback. When vAdPosId is null or empty, the real id and name fill
            // those two keys. Otherwise the virtual pair is used, for example vAdPosId "x" with
            // its own name.
            String vAdPosId = bean.getvAdPosId();
            if (TextUtils.isEmpty(vAdPosId)){
                jsonObject.put(StringTable.decode(""), bean.getAdPosId());
                jsonObject.put(StringTable.decode(""), bean.getAdPosName());
            } else {
                jsonObject.put(StringTable.decode(""), vAdPosId);
                jsonObject.put(StringTable.decode(""), bean.getvAdPosName());
            }

            // Written on every call regardless of the branch above, so the real position name is
            // present even when the virtual name filled the other key.
            jsonObject.put(StringTable.decode(""), bean.getAdPosName());
            jsonObject.put(StringTable.decode(""), bean.getAdPositionType());
            jsonObject.put(StringTable.decode(""), bean.getAdPositionTypeName());
            jsonObject.put(StringTable.decode(""), bean.getShowLimit());
            jsonObject.put(StringTable.decode(""), bean.getEcpmLimit());
            jsonObject.put(StringTable.decode(""), AdLoaderConfig.getInstance().getConfigState());
            jsonObject.put(StringTable.decode(""), SceneAdCore.getParams().isSupportGroupPackages());
            jsonObject.put(StringTable.decode(""), bean.getLoadMode());
            // Request ids are optional and are written only when non-empty, so an empty string
            // never appears as a value.
            if (!TextUtils.isEmpty(bean.getCsjRequestId())) {
                jsonObject.put(StringTable.decode(""), bean.getCsjRequestId());
            }
            if (!TextUtils.isEmpty(bean.getPlacementRequestId())) {
                jsonObject.put(StringTable.decode(""), bean.getPlacementRequestId());
            }

            // The user service is looked up on every call. IP and city are added only when both
            // the service and its login result exist. With Android's org.json, putting a null
            // value removes the key, so a null IP or city leaves it out.
            IUserService service = ServiceRegistry.getService(IUserService.class);
            if (service != null){
                WxUserLoginResult wxUserInfo = service.getWxUserInfo();
                if (wxUserInfo != null){
                    String currentIp = wxUserInfo.getCurrentIp();
                    String currentCity = wxUserInfo.getCurrentCity();
                    jsonObject.put(StringTable.decode(""), currentIp);
                    jsonObject.put(StringTable.decode(""), currentCity);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充广告统计信息
     *
     * @param bean
     * @param jsonObject
     */
    private static void fillAdInfo(StatisticsAdBean bean, JSONObject jsonObject) {
        // Must run first so the position fields sit under the ad fields. It catches its own
        // errors, so a failure there still lets the ad fields below be written.
        fillBeanBaseInfo(bean, jsonObject);
        try {
            jsonObject.put(StringTable.decode(""), bean.getSourceId());
            jsonObject.put(StringTable.decode(""), bean.getPlacementId());
            jsonObject.put(StringTable.decode(""), bean.getMediation());
            jsonObject.put(StringTable.decode(""), bean.getMediationId());
            jsonObject.put(StringTable.decode(""), bean.getStgId());
            jsonObject.put(StringTable.decode(""), bean.getStgName());
            jsonObject.put(StringTable.decode(""), bean.getCrowdId());
            jsonObject.put(StringTable.decode(""), bean.getAdModule());
            jsonObject.put(StringTable.decode(""), bean.getAdModuleName());
            jsonObject.put(StringTable.decode(""), bean.getStgType());

            // -1 means no waiting value was recorded, and the key is then omitted. Any other
            // value, including 0, is sent.
            long stratifyBestWaiting = bean.getStratifyBestWaiting();
            if (stratifyBestWaiting != -1) {
                jsonObject.put(StringTable.decode(""), stratifyBestWaiting);
            }

            // The creative and app descriptors below are optional strings. Each is written only
            // when non-null and non-empty, so events for ads without them carry no such keys.
            if (!TextUtils.isEmpty(bean.getAderIds())) {
                jsonObject.put(StringTable.decode(""), bean.getAderIds());
            }
            if (!TextUtils.isEmpty(bean.getAdAppName())) {
                jsonObject.put(StringTable.decode(""), bean.getAdAppName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppPackageName())) {
                jsonObject.put(StringTable.decode(""), bean.getAdAppPackageName());
            }
            if (!TextUtils.isEmpty(bean.getAdAppDeveloperName())) {
                jsonObject.put(StringTable.decode(""), bean.getAdAppDeveloperName());
            }
            if (!TextUtils.isEmpty(bean.getAdReflectionAbnormalClassName())) {
                jsonObject.put(StringTable.decode(""), bean.getAdReflectionAbnormalClassName());
            }
            if (!TextUtils.isEmpty(bean.getAdvertiser())) {
                jsonObject.put(StringTable.decode(""), bean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(bean.getAdTitle())) {
                jsonObject.put(StringTable.decode(""), bean.getAdTitle());
            }
            if (!TextUtils.isEmpty(bean.getAdDesc())) {
                jsonObject.put(StringTable.decode(""), bean.getAdDesc());
            }
            if (!TextUtils.isEmpty(bean.getAdIcon())) {
                jsonObject.put(StringTable.decode(""), bean.getAdIcon());
            }
            if (!TextUtils.isEmpty(bean.getAdImage())) {
                jsonObject.put(StringTable.decode(""), bean.getAdImage());
            }
            // Object-typed ecpm, so a null check replaces the -1 sentinel used for the primitive
            // ecpm fields.
            if (bean.getPromotionPrdEcpm() != null) {
                jsonObject.put(StringTable.decode(""), bean.getPromotionPrdEcpm());
            }
            jsonObject.put(StringTable.decode(""), bean.getAdEcpm());
            jsonObject.put(StringTable.decode(""), bean.getAdEcpmReveal());
            jsonObject.put(StringTable.decode(""), bean.getAdType());
            String adStyleName = bean.getAdStyleName();
            if (!TextUtils.isEmpty(adStyleName)) {
                jsonObject.put(StringTable.decode(""), adStyleName);
            }
            jsonObject.put(StringTable.decode(""), bean.getAdStyle());
            jsonObject.put(StringTable.decode(""), bean.getAdMode());

            jsonObject.put(StringTable.decode(""), bean.getPriority());
            jsonObject.put(StringTable.decode(""), bean.getWeight());

            jsonObject.put(StringTable.decode(""), bean.getSessionId());

            // The version code is gated on the version name. A bean with a code but an empty name
            // sends neither value.
            if (!TextUtils.isEmpty(bean.getAdSdkVersionName())) {
                jsonObject.put(StringTable.decode(""), bean.getAdSdkVersionCode());
                jsonObject.put(StringTable.decode(""), bean.getAdSdkVersionName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报事件
     *
     * @param eventName 事件名
     * @param jsonObj   参数
     */
    public static void reportEvent(String eventName, JSONObject jsonObj){
        // Public entry for callers with their own payload. It uses sendEvent, so the second
        // recording in sendEventWithUpload never happens here.
        getInstance().sendEvent(eventName, jsonObj);
    }

    private JSONObject buildEventJson(String eventName, JSONObject jsonObj) throws JSONException {
        // The common parameters come first, so any key the payload shares with them can be
        // replaced during the merge.
        JSONObject eventJson = new JSONObject(commonParams);
        String networkTypeName = NetworkTypeHelper.getNetworkTypeName(SceneAdCore.getContext());
        eventJson.put(StringTable.decode(""), networkTypeName);
        ISdkConfigService configService = ServiceRegistry.getService(ISdkConfigService.class);
        // City comes from the SDK config service on every event, unlike the IP and city from the
        // user service in fillBeanBaseInfo, which only ad events get.
        String city = configService.getCity();
        eventJson.put(StringTable.decode(""), city);
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // java.sql.Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss.fffffffff, so the
        // value is text, not epoch millis.
        eventJson.put(StringTable.decode(""), timestamp.toString());
        // Merges the caller's payload with the event object built so far. The three puts that
        // follow run after it, so these keys are set last on eventJson.
        SensorsDataUtils.mergeJSONObject(jsonObj, eventJson);

        // Boolean flag that is true only when the network type name equals one fixed name. The
        // type name is also written again under a second key.
        eventJson.put(StringTable.decode(""), networkTypeName.equals(StringTable.decode("")));
        eventJson.put(StringTable.decode(""), networkTypeName);
        eventJson.put(StringTable.decode(""), true);

        if (SceneAdCore.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            // In debug builds the log shows only the caller's payload for events whose name has a
            // given prefix, and the full merged object otherwise. The recorded event is the same
            // either way.
            if (eventName.startsWith(StringTable.decode(""))){
                jsonObject.put(eventName, jsonObj);
            } else {
                jsonObject.put(eventName, eventJson);
            }
            LogUtils.logd(logTag, JsonUtils.formatJson(jsonObject.toString()));
        }
        return eventJson;
    }

    /**
     * Position summary with three ids, sent through sendEvent. Like reportAdDetail and
     * reportAdSummary, it skips the second recording in sendEventWithUpload.
     */
    public static void reportAdBasic(AdPosStatisticsBean adBasic) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.decode(""), adBasic.getAdPosId());
            json.put(StringTable.decode(""), adBasic.getPositionId());
            json.put(StringTable.decode(""), adBasic.getAdPosDbId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringTable.decode(""), json);
    }

    public static void reportAdDetail(AdPosStatisticsBean adBasic) {
        JSONObject json = new JSONObject();

        try {
            // fillAdBasicInfo throws rather than catches, so a failure there skips the detail
            // fields. The partial object is still sent after the catch.
            fillAdBasicInfo(adBasic, json);
            json.put(StringTable.decode(""), adBasic.getDetailType());
            json.put(StringTable.decode(""), adBasic.getDetailMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getInstance().sendEvent(StringTable.decode(""), json);
    }

    public static void reportAdSummary(AdPosStatisticsBean adBasic) {
        JSONObject json = new JSONObject();
        try {
            // Summary value and message follow the same partial-send rule as reportAdDetail.
            fillAdBasicInfo(adBasic, json);
            json.put(StringTable.decode(""), adBasic.getSummaryType());
            json.put(StringTable.decode(""), adBasic.getSummaryValue());
            json.put(StringTable.decode(""), adBasic.getSummaryMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendEvent(StringTable.decode(""), json);
    }

    /**
     * Counterpart of fillBeanBaseInfo for AdPosStatisticsBean, including the same virtual-id
     * fallback, plus group and track fields. It propagates JSONException to its callers.
     */
    private static void fillAdBasicInfo(AdPosStatisticsBean adBasic, JSONObject jsonObject) throws JSONException {
        jsonObject.put(StringTable.decode(""), adBasic.getAdPosId());
        jsonObject.put(StringTable.decode(""), adBasic.getPositionId());
        jsonObject.put(StringTable.decode(""), adBasic.getAdPosDbId());

        jsonObject.put(StringTable.decode(""), adBasic.getAdPosName());
        jsonObject.put(StringTable.decode(""), adBasic.getAdPositionType());
        jsonObject.put(StringTable.decode(""), adBasic.getAdPositionTypeName());

        if (TextUtils.isEmpty(adBasic.getVAdPosId())){
            jsonObject.put(StringTable.decode(""), adBasic.getAdPosId());
            jsonObject.put(StringTable.decode(""), adBasic.getAdPosName());
        } else {
            jsonObject.put(StringTable.decode(""), adBasic.getVAdPosId());
            jsonObject.put(StringTable.decode(""), adBasic.getVAdPosName());
        }

        jsonObject.put(StringTable.decode(""), adBasic.getShowLimit());
        jsonObject.put(StringTable.decode(""), adBasic.getEcpmLimit());
        jsonObject.put(StringTable.decode(""), adBasic.getGroupId());
        jsonObject.put(StringTable.decode(""), adBasic.getGroupName());


        jsonObject.put(StringTable.decode(""), adBasic.getTrackId());
        jsonObject.put(StringTable.decode(""), adBasic.getTrackName());
    }

    /**
     * 发送事件
     *
     * @param eventName  事件名
     * @param jsonObject 上报内容
     */
    public void sendEvent(String eventName, JSONObject jsonObject){
        // Builds the full event and records it once. A JSONException from buildEventJson is
        // swallowed, so the event is dropped with no log.
        try {
            JSONObject eventJson = buildEventJson(eventName, jsonObject);
            StatisticsController.getInstance(SceneAdCore.getContext()).recordEvent(eventName, eventJson);
        } catch (JSONException e) {
        }
    }

    /**
     * Records the event like sendEvent. For two specific event names, recordEvent is then called a
     * second time with the same name and object.
     */
    public void sendEventWithUpload(String eventName, JSONObject jsonObject){
        try {
            JSONObject eventJson = buildEventJson(eventName, jsonObject);
            StatisticsController.getInstance(SceneAdCore.getContext()).recordEvent(eventName, eventJson);

            if (eventName.equals(StringTable.decode("")) || eventName.equals(StringTable.decode(""))){
                // 指定事件同时上报第三方统计
                StatisticsController.getInstance(SceneAdCore.getContext()).recordEvent(eventName, eventJson);
            }
        } catch (JSONException e) {
        }
    }

    private Map<String, Object> buildCommonParams() {
        // Several values are stored under two different keys each, such as OS version, device
        // info, model, app version and screen size. Every key used by downstream consumers is
        // filled from the same source.
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put(StringTable.decode(""), StringTable.decode(""));
        commonParams.put(StringTable.decode(""), StringTable.decode(""));

        // Falls back to a fixed text when Build.VERSION.RELEASE is null, so the OS version key is
        // never absent.
        commonParams.put(StringTable.decode(""), Build.VERSION.RELEASE == null ? StringTable.decode("") : Build.VERSION.RELEASE);
        commonParams.put(StringTable.decode(""), Build.VERSION.RELEASE == null ? StringTable.decode("") : Build.VERSION.RELEASE);
        commonParams.put(StringTable.decode(""), SensorsDataUtils.getDeviceInfo());
        commonParams.put(StringTable.decode(""), SensorsDataUtils.getDeviceInfo());
        commonParams.put(StringTable.decode(""), Build.BRAND);

        // An empty or null model falls back to fixed text. Otherwise the model name is trimmed of
        // surrounding whitespace before use.
        if (TextUtils.isEmpty(Build.MODEL)) {
            commonParams.put(StringTable.decode(""), StringTable.decode(""));
            commonParams.put(StringTable.decode(""), StringTable.decode(""));
        } else {
            commonParams.put(StringTable.decode(""), Build.MODEL.trim());
            commonParams.put(StringTable.decode(""), Build.MODEL.trim());
        }

        // Any failure, such as the package not being found, is swallowed. The app version keys are
        // then simply absent from every event for the life of the process.
        try {
            PackageManager packageManager = SceneAdCore.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SceneAdCore.getContext().getPackageName(), 0);
            commonParams.put(StringTable.decode(""), packageInfo.versionName);
            commonParams.put(StringTable.decode(""), packageInfo.versionCode);
            commonParams.put(StringTable.decode(""), packageInfo.versionName);
        } catch (Exception e) {
        }

        // DisplayMetrics gives the fallback size, which on Android excludes system decorations.
        // These values are used if the real size can't be read.
        DisplayMetrics displayMetrics = SceneAdCore.getContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        try {
            WindowManager windowManager = (WindowManager) SceneAdCore.getContext().getSystemService(StringTable.decode(""));
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            // getRealSize exists from API 17. On newer devices it replaces the metrics with the
            // full physical display size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            }
            // Width and height go through SensorsDataUtils together with the rotation, each under
            // two keys.
            commonParams.put(StringTable.decode(""), SensorsDataUtils.getScreenWidth(rotation, widthPixels, heightPixels));
            commonParams.put(StringTable.decode(""), SensorsDataUtils.getScreenHeight(rotation, widthPixels, heightPixels));
            commonParams.put(StringTable.decode(""), SensorsDataUtils.getScreenWidth(rotation, widthPixels, heightPixels));
            commonParams.put(StringTable.decode(""), SensorsDataUtils.getScreenHeight(rotation, widthPixels, heightPixels));
        } catch (Exception e) {
            // On any exception above, the raw metric values are stored without rotation handling.
            // If the failure came after getRealSize, they are the real size instead.
            commonParams.put(StringTable.decode(""), widthPixels);
            commonParams.put(StringTable.decode(""), heightPixels);
            commonParams.put(StringTable.decode(""), widthPixels);
            commonParams.put(StringTable.decode(""), heightPixels);
        }

        // The Android ID is added under two keys only when non-empty. Otherwise both keys are
        // missing from every event.
        String androidId = Machine.getAndroidId(SceneAdCore.getContext());
        if (!TextUtils.isEmpty(androidId)) {
            commonParams.put(StringTable.decode(""), androidId);
            commonParams.put(StringTable.decode(""), androidId);
        }

        commonParams.put(StringTable.decode(""), SceneAdCore.getParams().getPrdid());
        commonParams.put(StringTable.decode(""), 21313);
        commonParams.put(StringTable.decode(""), StringTable.decode(""));
        commonParams.put(StringTable.decode(""), StringTable.decode(""));
        commonParams.put(StringTable.decode(""), StringTable.decode(""));

        // Read-only view so the shared parameters cannot change after construction. Per-event
        // fields are added to copies in buildEventJson.
        return Collections.unmodifiableMap(commonParams);
    }

}
