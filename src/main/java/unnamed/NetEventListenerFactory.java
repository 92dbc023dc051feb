/*
 * Supplies an OkHttp EventListener.Factory that gives every call the no-op EventListener.NONE.
 */
package unnamed;

import okhttp3.EventListener;

/**
 * OkHttp 的事件监听工厂（不监听）
 */
public final class NetEventListenerFactory {

    private NetEventListenerFactory() {
    }

    public static EventListener.Factory getFactory() {
        return call -> EventListener.NONE;
    }
}
