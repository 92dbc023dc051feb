/*
 * Passes an action JSON string to a chain of ActionHandler objects that is built once and shared
 * by every caller. The chain starts at WithdrawHandler, and each later handler is attached with
 * setNext in the written order, ending at NoOpHandler. open always enters the chain at its head.
 */
package unnamed;

import android.content.Context;

/**
 * 启动动作的默认去处：交给处理器链
 */
public class FallbackOpener {

    private static ActionHandler chain;

    public static void open(Context context, String actionJson) {
        getChain().handleChain(context, actionJson);
    }

    /**
     * synchronized so that two first calls on different threads cannot each build a chain; later
     * calls return the stored chain.
     */
    private static synchronized ActionHandler getChain() {
        if (chain == null) {
            chain = new WithdrawHandler();
            chain.setNext(new ClassLaunchHandler())
                    .setNext(new MainActivityHandler())
                    .setNext(new NewUserDialogActionHandler())
                    .setNext(new SignInDialogHandler())
                    .setNext(new SignInDialogActionHandler())
                    .setNext(new OpenPageActionHandler())
                    .setNext(new IdiomAnswerHandler())
                    .setNext(new GeneralDialogHandler())
                    .setNext(new JddFirstCoinHandler())
                    .setNext(new BqGameHandler())
                    .setNext(new SignFuliActionHandler())
                    .setNext(new WheelActionHandler())
                    .setNext(new InvokeStaticMethodHandler())
                    .setNext(new OpenWebPageHandler())
                    .setNext(new DownloadActionHandler())
                    .setNext(new AppDownloadHandler())
                    .setNext(new NoOpHandler());
        }
        return chain;
    }
}
