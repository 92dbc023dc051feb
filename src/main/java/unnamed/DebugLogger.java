/*
 * Eagerly created singleton that hands each tag and message to LogUtils.logd; the private
 * constructor leaves getInstance as the only access.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 调试日志
 */
public final class DebugLogger {

    private static final DebugLogger INSTANCE = new DebugLogger();

    private DebugLogger() {
    }

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        LogUtils.logd(tag, msg);
    }
}
