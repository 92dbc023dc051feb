package unnamed;

import com.obraren.sceneadsdk.adcore.core.ConfigManager;

/**
 * SDK 启动时打开唤醒：友盟唤醒总是注册，Mob 唤醒按配置开关
 */
public class WakeupManager {

    public static void init() {
        UmWakeup umWakeup = new UmWakeup();
        umWakeup.registerListener();
        umWakeup.setEnable(true);
        new MobWakeup().setEnable(ConfigManager.getInstance().getConfig().isMob());
    }
}
