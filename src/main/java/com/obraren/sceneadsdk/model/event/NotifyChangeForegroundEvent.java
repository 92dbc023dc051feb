/*
 * Immutable event object carrying one int code that tells listeners which foreground change
 * occurred.
 */
package com.obraren.sceneadsdk.model.event;

/**
 * 前后台切换事件：1 回到前台，2 退到后台
 */
public class NotifyChangeForegroundEvent {

    private final int what;

    public NotifyChangeForegroundEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
