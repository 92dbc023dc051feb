/*
 * Registers the UmWakeup listener before enabling it on every call; a new MobWakeup is enabled
 * only when the ConfigManager config reports isMob.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.ConfigManager;

/**
 * SDK 启动时打开唤醒：友盟唤醒总是注册，配置了 Mob 时再打开 Mob 唤醒
 */
public class WakeupManager {

    public static void init() {
        UmWakeup umWakeup = new UmWakeup();
        umWakeup.registerListener();
        umWakeup.setEnable(true);
        if (ConfigManager.getInstance().getConfig().isMob()) {
            new MobWakeup().setEnable(true);
        }
    }
}
