/*
 * Chain of responsibility for launch actions: handleChain tries this handler, then each following
 * handler in turn, until one returns true.
 */
package unnamed;

import android.content.Context;

/**
 * 启动动作处理器：链上的一环，处理不了的动作交给下一个
 */
public abstract class ActionHandler {

    private ActionHandler next;

    /** 处理动作，处理了返回 true */
    public abstract boolean handle(Context context, String actionJson);

    /** 接上下一个处理器，返回它以便继续接 */
    public ActionHandler setNext(ActionHandler next) {
        this.next = next;
        return next;
    }

    /** 沿链交给各处理器，直到有一个处理 */
    public boolean handleChain(Context context, String actionJson) {
        // Short-circuit || stops at the first handler that handles the action, and the end of the
        // chain returns false.
        return handle(context, actionJson) || (next != null && next.handleChain(context, actionJson));
    }
}
