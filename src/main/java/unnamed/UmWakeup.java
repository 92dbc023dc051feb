/*
 * Wakeup listener backed by a FunctionUm loaded by class name, falling back to the no-op
 * SimpleFunctionUmImpl when that class cannot be loaded or built. The constructor registers this
 * object as the wakeup listener, and registerListener asks the function to start listening.
 * onWakeup reports at most once per instance, and only while the config's isMob flag is off.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.ConfigManager;
import com.obraren.sceneadsdk.base.services.function.FunctionUm;
import com.obraren.vipgift.StringTable;

/**
 * 友盟SDK唤醒
 */
final class UmWakeup extends BaseWakeup {

    private FunctionUm umFunction;

    UmWakeup(){
        try {
            // Any exception, such as ClassNotFoundException or a ClassCastException from the cast,
            // selects the fallback. Either way, umFunction is non-null before setWakeupListener is
            // called.
            umFunction = (FunctionUm) Class.forName(StringTable.resolveOrEmpty(""))
                                           .newInstance();
        } catch(Exception e){
            umFunction = new FunctionUm.SimpleFunctionUmImpl();
        }
        umFunction.setWakeupListener(this);
    }

    @Override
    protected String getType() {
        return StringTable.resolveOrEmpty("");
    }

    @Override
    public void setEnable(boolean enable) {
        umFunction.wakeup(enable);
        // With the fallback in place, enabling or disabling is still passed to it, but no event is
        // recorded.
        if (umFunction instanceof FunctionUm.SimpleFunctionUmImpl){
            // 如果是空实现则不需要上报事件
            return;
        }
        reportEvent(StringTable.resolveOrEmpty(""), getType());
    }

    @Override
    public void onWakeup() {
        // Returns early once woken, so the event and the debug toast from BaseWakeup happen at
        // most once for this instance.
        if (isWakeup()){
            return;
        }
        if (!ConfigManager.getInstance().getConfig().isMob()){
            super.onWakeup();
        }
    }

    public void registerListener() {
        umFunction.registerWakeupListener();
    }

    public FunctionUm getFunction() {
        return umFunction;
    }
}
