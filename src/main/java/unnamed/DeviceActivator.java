/*
 * Obtains a device identifier, caches it in PrefStore, and reports the outcome of the first
 * reported attempt as a statistics event. activate is the entry point. A cached id is returned at
 * once through onIdObtained, and a recorded server failure sets activate state 4. Otherwise
 * requestDeviceId chooses between the ShuMeng path and DeviceIdRequester by manufacturer and by
 * whether an app key is configured. First attempts finish through reportResult, which resets
 * lastRequestTime, persists the reported flag and may set fetchFailed. The cached and failed
 * branches also start one silent retry, whose success only refreshes the stored id.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.utils.DeviceIdRequester;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活管理类
 *
 * <p>负责获取设备唯一标识，并处理回调、埋点上报和持久化存储。</p>
 *
 * <p><b>工作流程：</b></p>
 * <ol>
 *   <li>检查本地是否已有设备ID（持久化存储）</li>
 *   <li>如无缓存：根据厂商类型及是否配置数果 AppKey 选择获取渠道</li>
 *   <li>获取成功：更新设备ID，执行回调，上报埋点</li>
 *   <li>获取失败：按失败类型上报埋点，设置激活状态为失败</li>
 * </ol>
 */
public class DeviceActivator {

    /** 单例实例 */
    private static volatile DeviceActivator instance;

    /** 持久化存储 */
    private PrefStore prefStore;
    /** 已保存的设备标识 */
    private String shuMengId;
    /** 标记获取结果埋点是否已上报 */
    private boolean reported;
    /** 标记之前获取失败（服务端错误且网络正常） */
    private boolean fetchFailed;

    /**
     * Not persisted, unlike reported and fetchFailed, so the background retry runs at most once
     * per instance.
     */
    private boolean retryScheduled = false;

    /** 上次请求时间戳，用于埋点统计 */
    static long lastRequestTime = -1;

    /**
     * 获取单例实例
     *
     * @param context 用于初始化本地存储的上下文
     */
    public static DeviceActivator getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceActivator.class) {
                if (instance == null) {
                    instance = new DeviceActivator(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设备激活流程入口
     *
     * <p>激活逻辑：</p>
     * <ol>
     *   <li>如果本地已有设备ID：直接使用，执行回调，后台补偿请求一次</li>
     *   <li>如果之前获取失败（fetchFailed=true）：设置激活状态为失败，后台补偿请求一次</li>
     *   <li>其他情况：发起获取请求</li>
     * </ol>
     *
     * @param context  调用渠道方法时的参数
     * @param runnable 设备ID获取成功后的回调任务
     */
    public void activate(Context context, Runnable runnable) {
        //不为空，走本地成功回调
        if (!TextUtils.isEmpty(shuMengId)) {
            LogUtils.logw(null, StringTable.resolveOrEmpty("") + shuMengId);
            // Runs the callback synchronously on the calling thread, stores the same id again and
            // sets activate state 3 again.
            onIdObtained(shuMengId, runnable);

            //每次运行时再请求一次作为补偿
            retryActivate(context);
            return;
        }

        // 之前获取失败
        if (fetchFailed) {
            LogUtils.logw(null, StringTable.resolveOrEmpty(""));
            //失败上报
            DeviceActivateManager.getInstance().setActivateState(4);
            // Even after a recorded failure, one background attempt is made; if it succeeds, the
            // next activate call takes the cached branch.
            retryActivate(context);
            return;
        }

        // 已有请求进行中，避免重复请求
        if (lastRequestTime != -1) {
            // A first request is still pending because reportResult has not reset the timestamp.
            // This call's runnable is dropped, not queued. For example, if activate is called
            // twice before a reply, only the first runnable runs.
            return;
        }
        // Also the start time that reportResult subtracts to get costTime.
        lastRequestTime = SystemClock.elapsedRealtime();
        requestDeviceId(context, false, runnable);
    }

    /**
     * 补偿请求，仅执行一次
     *
     * @param context 调用渠道方法时的参数
     */
    private void retryActivate(Context context) {
        if (retryScheduled) {
            return;
        }
        // Set before the request starts, so a second call during a pending retry also returns
        // early.
        retryScheduled = true;
        // With isRetry true and a null callback, the request records no event, changes no state
        // and runs no runnable.
        requestDeviceId(context, true, null);
    }

    /**
     * 带埋点上报的设备ID获取方法
     *
     * <p>非特殊厂商且配置了数果 AppKey 时走数果渠道，否则走另一渠道；部分厂商直接按失败处理。</p>
     *
     * @param context  当前上下文
     * @param isRetry  是否为补偿请求（补偿请求不上报埋点）
     * @param callback 获取成功后的回调任务
     */
    private void requestDeviceId(Context context, boolean isRetry, Runnable callback) {
        SceneAdParams params = SceneAdCore.getParams();
        // The ShuMeng path needs all three conditions: not a special vendor, params present and a
        // non-empty app key. Otherwise control falls through to the vendor check and then
        // DeviceIdRequester.
        if (!isSpecialVendor() && params != null && !TextUtils.isEmpty(params.getShuMengAppKey())) {

            // 走数果渠道
            new DeviceIdFetcher(new DeviceIdFetcher.IdCallback() {

                @Override
                public void onSuccess(String openId) {
                    // A retry only refreshes the id in SceneAdCore, in memory and in PrefStore. It
                    // skips reportResult, so lastRequestTime and reported stay untouched.
                    if (isRetry) {
                        SceneAdCore.setDeviceId(openId);
                        shuMengId = openId;
                        prefStore.putString(StringTable.resolveOrEmpty(""), openId);
                    } else {
                        // Reports before onIdObtained, so costTime excludes the time the callback
                        // takes to run.
                        reportResult(context, 200, openId);
                        onIdObtained(openId, callback);
                    }
                }

                @Override
                public void onFailure(int errCode) {
                    // Retry failures are ignored entirely.
                    if (!isRetry) {
                        reportResult(context, errCode, "");
                        //失败上报
                        DeviceActivateManager.getInstance().setActivateState(4);
                    }
                }

            }).fetchOpenId(context, params.getShuMengAppKey());

            return;
        }

        // A null manufacturer falls back to a StringTable value, and trim removes padding before
        // the case-insensitive comparisons.
        String deviceVendor = (Build.MANUFACTURER == null)
                ? StringTable.resolveOrEmpty("") : Build.MANUFACTURER.trim();
        // 这些厂商直接按失败处理
        if (StringTable.resolveOrEmpty("").equalsIgnoreCase(deviceVendor)
                || StringTable.resolveOrEmpty("").equalsIgnoreCase(deviceVendor)) {
            // For these two manufacturers, a first attempt is reported with code 1008611 and state
            // 4, while a retry returns without recording anything.
            if (!isRetry) {
                reportResult(context, 1008611, "");
                DeviceActivateManager.getInstance().setActivateState(4);
            }
            return;
        }

        // Fallback fetch; its success and failure handling is the same as on the ShuMeng path
        // above.
        new DeviceIdRequester(new DeviceIdRequester.Callback() {

            @Override
            public void onSuccess(String openId) {
                if (isRetry) {
                    SceneAdCore.setDeviceId(openId);
                    shuMengId = openId;
                    prefStore.putString(StringTable.resolveOrEmpty(""), openId);
                } else {
                    reportResult(context, 200, openId);
                    onIdObtained(openId, callback);
                }
            }

            @Override
            public void onFailure(int code) {
                if (!isRetry) {
                    reportResult(context, code, "");
                    //失败上报
                    DeviceActivateManager.getInstance().setActivateState(4);
                }
            }

        }).request(context);
    }

    /**
     * 判断是否为特殊厂商
     *
     * @return true-特殊厂商，false-非特殊厂商
     */
    private boolean isSpecialVendor() {
        String deviceVendor = (Build.MANUFACTURER == null)
                ? StringTable.resolveOrEmpty("") : Build.MANUFACTURER.trim();
        // A case-insensitive match against any of the four values keeps the request off the
        // ShuMeng path.
        return StringTable.resolveOrEmpty("").equalsIgnoreCase(deviceVendor)
            || StringTable.resolveOrEmpty("").equalsIgnoreCase(deviceVendor)
			|| StringTable.resolveOrEmpty("").equalsIgnoreCase(deviceVendor)
			|| StringTable.resolveOrEmpty("").equalsIgnoreCase(deviceVendor);
    }

    /**
     * 设备ID获取成功后的统一处理
     *
     * <p>处理内容：</p>
     * <ol>
     *   <li>保存设备ID到全局参数</li>
     *   <li>执行传入的回调任务</li>
     *   <li>持久化保存设备ID到本地存储</li>
     *   <li>设置激活状态为成功</li>
     * </ol>
     *
     * @param openId   获取到的设备ID
     * @param runnable 需要执行的回调任务（可为null）
     */
    private void onIdObtained(String openId, Runnable runnable) {
        //成功统一保存后，返回给程序
        SceneAdCore.setDeviceId(openId);
        // The in-memory copy lets later activate calls take the cached branch without reading
        // storage.
        shuMengId = openId;

        if (runnable != null) {
            // Runs before the id is persisted, so a runnable that throws leaves PrefStore and the
            // activate state unchanged.
            runnable.run();
        }

        // 持久化
        prefStore.putString(StringTable.resolveOrEmpty(""), openId);

        //设置激活状态
        DeviceActivateManager.getInstance().setActivateState(3);
    }

    /**
     * 构造方法
     *
     * @param context 用于初始化本地存储的上下文
     */
    public DeviceActivator(Context context) {
        // Loads the cached id and both flags once; later code writes memory and PrefStore together
        // to keep them in step.
        prefStore = new PrefStore(context, StringTable.resolveOrEmpty(""));
        shuMengId = prefStore.getString(StringTable.resolveOrEmpty(""));
        reported = prefStore.getBoolean(StringTable.resolveOrEmpty(""), false);
        fetchFailed = prefStore.getBoolean(StringTable.resolveOrEmpty(""), false);
    }

    /**
     * 上报设备ID获取结果
     *
     * @param code   结果码（200 表示成功）
     * @param shuMengId 获取到的设备ID（失败时为空字符串）
     */
    private void reportResult(Context context, int code, String shuMengId) {
        // Example: a request started at 10000 ms and answered at 10350 ms gives a costTime of 350.
        long costTime = SystemClock.elapsedRealtime() - lastRequestTime;
        LogUtils.logw(null, StringTable.resolveOrEmpty("") + costTime + StringTable.resolveOrEmpty("") + code + StringTable.resolveOrEmpty("") + shuMengId);

        // Reset before the dedup check, so a new request can start even when no event is sent.
        lastRequestTime = -1;

        // 埋点去重
        if (reported) {
            // Only the first result is ever sent, because the flag is persisted just below.
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.resolveOrEmpty(""), costTime);
            json.put(StringTable.resolveOrEmpty(""), code == 200);

            if (code != 200) {
                // 失败时添加失败原因
                String reason = StringTable.resolveOrEmpty("");
                // Codes not listed keep the default reason from the first lookup.
                switch (code) {
                    case 500:
                        reason = StringTable.resolveOrEmpty("");
                        break;

                    case 1008615:
                        reason = StringTable.resolveOrEmpty("");
                        break;

                    case 1008611:
                        reason = StringTable.resolveOrEmpty("");
                        break;

                    case 1008612:
                        reason = StringTable.resolveOrEmpty("");
                        break;

                    case 1008613:
                        reason = StringTable.resolveOrEmpty("");
                        break;

                    default:
                        break;
                }
                json.put(StringTable.resolveOrEmpty(""), reason);
            } else {
                // 成功时添加设备ID
                json.put(StringTable.resolveOrEmpty(""), shuMengId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatisticsController.getInstance(context).recordEvent(StringTable.resolveOrEmpty(""), json);

        prefStore.putBoolean(StringTable.resolveOrEmpty(""), true);
        reported = true;

        // Only a 500 with the network available marks fetchFailed, which sends later activate
        // calls to the failed branch instead of fetching; a 500 while offline stays retryable.
        // This check sits after the dedup return, so a 500 that arrives after the event was
        // already sent does not set fetchFailed.
        if (code == 500 && NetworkStateUtils.isNetworkAvailable(context)) {
            fetchFailed = true;
            prefStore.putBoolean(StringTable.resolveOrEmpty(""), true);
        }
    }
}
