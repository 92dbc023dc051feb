/*
 * Callback that receives any number of result values in a single onResult call.
 */
package unnamed;

/**
 * 下载管理器把事件和参数交回网页的回调
 */
public interface ResultCallback {
    void onResult(Object... params);
}
