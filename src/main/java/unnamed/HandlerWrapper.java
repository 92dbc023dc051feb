/*
 * Runs messages on the wrapped handler's looper and delegates handleMessage to that handler. Any
 * Exception thrown during dispatch is printed instead of propagated. The wrapped handler must be
 * non-null, because the constructor reads its looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 包装 Toast 内部的 Handler，吞掉窗口已失效时抛出的异常
 */
public class HandlerWrapper extends Handler {

    private final Handler impl;

    public HandlerWrapper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
