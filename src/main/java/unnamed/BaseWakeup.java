/*
 * Common base for wakeup listeners. onWakeup marks the instance as woken, records a statistics
 * event carrying the subclass type, and in debug mode shows a toast with the type and the app
 * version. Subclasses supply getType and setEnable, and use reportEvent for their own events.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.controller.StatisticsController;
import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.services.function.FunctionWakeup;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 唤醒消息抽象类
 */
abstract class BaseWakeup implements FunctionWakeup.Listener {

    /**
     * Set only by onWakeup and never cleared, so isWakeup stays true for the life of the instance
     * once a wakeup arrives.
     */
    private boolean wakedUp;

    public boolean isWakeup() {
        return wakedUp;
    }

    protected abstract String getType();

    public abstract void setEnable(boolean enable);

    @Override
    public void wakeupOther() {

    }

    @Override
    public void onWakeup() {
        this.wakedUp = true;
        reportEvent(StringTable.resolveOrEmpty(""), getType());
        Context context = SceneAdCore.getApplication();
        if (SceneAdCore.isDebug() && context != null){
            ToastUtils.show(context, getType() + StringTable.resolveOrEmpty("") + DeviceUtils.getAppVersion(context, context.getPackageName()));
        }
    }

    /**
     * Does nothing when SceneAdCore has no Application yet. Exceptions from building the JSON or
     * recording the event are logged rather than passed to the caller.
     */
    protected final void reportEvent(String wakeup, String value) {
        Application application = SceneAdCore.getApplication();
        if (application == null){
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.resolveOrEmpty(""), value);
            StatisticsController.getInstance(application).recordEvent(wakeup, jsonObject);
        } catch (Exception e){
            LogUtils.loge(null, e);
        }
    }
}
