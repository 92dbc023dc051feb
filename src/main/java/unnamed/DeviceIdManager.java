package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.obraren.vipgift.StringTable;

/**
 * 防作弊 deviceId 管理器。
 * <p>
 * 封装 SmAntiFraud SDK 的初始化、deviceId 获取和本地持久化。
 */
public class DeviceIdManager {

    private static final String DEVICE_ID_KEY = StringTable.resolveOrEmpty("");
    private static final String ORGANIZATION = StringTable.resolveOrEmpty("");
    private static final String PUBLIC_KEY = StringTable.resolveOrEmpty("");

    private static volatile DeviceIdManager instance;

    /** 当前可用的防作弊 deviceId */
    private volatile String deviceId = "";

    /** 是否已完成 SmAntiFraud 初始化（即调用了 SmAntiFraud.create + registerServerIdCallback） */
    private boolean initialized = false;

    /** 上次初始化时的系统时间（elapsed 时间，单位 ms） */
    private long lastInitTime;

    /** 是否正在异步获取 deviceId */
    private volatile boolean fetching = false;

    /** 是否已成功解析出有效 deviceId，成功后不再重复调用 API */
    private volatile boolean deviceIdResolved = false;

    public DeviceIdManager() {
        // 从本地缓存读取上次的 deviceId
        deviceId = com.obraren.sceneadsdk.adcore.utils.common.SharedPrefsUtils
                .getInstance(StringTable.resolveOrEmpty(""))
                .getString(StringTable.resolveOrEmpty(""), "");
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化防作弊 SDK。
     * <p>
     * 仅当传入的 smAntiFraudId 非空时才会真正初始化 SmAntiFraud SDK，否则不做任何处理。
     *
     * @param context         应用上下文
     * @param smAntiFraudId   防作弊 AppId
     */
    public void init(Context context, String smAntiFraudId) {
        if (TextUtils.isEmpty(smAntiFraudId)) {
            return;
        }

        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(ORGANIZATION);
        option.setAppId(smAntiFraudId);
        option.setPublicKey(PUBLIC_KEY);
        SmAntiFraud.create(context, option);

        // 注册异步回调，当服务端返回最新 deviceId 时更新本地缓存
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String smid) {
                if (!isValidDeviceId(smid) || smid.equals(deviceId)) {
                    return;
                }
                deviceId = smid;
                // 持久化到本地
                com.obraren.sceneadsdk.adcore.utils.common.SharedPrefsUtils
                        .getInstance(StringTable.resolveOrEmpty(""))
                        .putString(StringTable.resolveOrEmpty(""), smid);
            }

            @Override
            public void onError(int code) {
                // 回调失败，不做处理
            }
        });

        lastInitTime = SystemClock.elapsedRealtime();
        initialized = true;
    }

    /**
     * 获取防作弊 deviceId（同步）。
     * <p>
     * 返回已拿到的 deviceId。
     * 如果初始化已超过 2 秒且尚未解析出有效 deviceId，会通过 BackgroundExecutor 异步调用
     * {@link SmAntiFraud#getDeviceId() SmAntiFraud.getDeviceId()} 尝试获取。
     *
     * @return 防作弊 deviceId，可能为空字符串
     */
    public String getDeviceId() {
        if (initialized) {
            refreshDeviceId();
        }
        return deviceId;
    }

    /**
     * 如果需要（满足延迟条件且尚未解析出有效值），在后台通过 SmAntiFraud 同步接口获取 deviceId。
     * <p>
     * 有以下限流/去重机制：
     * <ul>
     *   <li><b>延迟限制：</b>初始化后需间隔至少 2 秒才会调用，避免刚初始化时立即获取</li>
     *   <li><b>去重限制：</b>同时只能有一个获取任务在运行，防止重复调用</li>
     *   <li><b>有效性判断：</b>成功获取到 deviceId 后标记为已解析，后续不再重复调用</li>
     * </ul>
     */
    private void refreshDeviceId() {
        // 延迟限制：初始化后至少间隔 2 秒才允许调用
        if (SystemClock.elapsedRealtime() - lastInitTime < 2000) {
            return;
        }
        // 去重：只允许一个异步获取任务存在
        if (fetching) {
            return;
        }
        // 已成功解析过有效 deviceId，无需再次获取
        if (deviceIdResolved) {
            return;
        }
        fetching = true;
        final DeviceIdManager self = this;
        AdExecutors.getInstance().getTaskPool().execute(() -> self.fetchDeviceIdAsync());
    }

    /**
     * 在后台线程通过 SmAntiFraud.getDeviceId() 同步获取防作弊 deviceId。
     * <p>
     * 如果获取到有效值，则：
     * <ol>
     *   <li>标记 {@code deviceIdResolved = true}，避免重复调用</li>
     *   <li>值有变化时更新内存中的 deviceId</li>
     *   <li>并持久化到本地</li>
     * </ol>
     */
    private void fetchDeviceIdAsync() {
        String id = SmAntiFraud.getDeviceId();
        boolean valid = isValidDeviceId(id);

        if (valid) {
            deviceIdResolved = true;
        }

        if (valid && !id.equals(deviceId)) {
            deviceId = id;
            // 持久化到本地
            com.obraren.sceneadsdk.adcore.utils.common.SharedPrefsUtils
                    .getInstance(StringTable.resolveOrEmpty(""))
                    .putString(DEVICE_ID_KEY, id);
        }
        fetching = false;
    }

    /**
     * 判断 deviceId 是否有效。
     * <p>
     * 空值或以特定前缀开头的值视为无效。
     *
     * @param id 待校验的 deviceId
     * @return true 表示 deviceId 有效
     */
    private boolean isValidDeviceId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;

        }
        return !id.startsWith(StringTable.resolveOrEmpty(""));
    }

}
