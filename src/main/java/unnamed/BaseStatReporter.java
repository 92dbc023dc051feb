/*
 * Base for stat reporters that store events locally and post them in batches. Each instance owns a
 * StatUploadScheduler that is given this reporter as its sender. Requests built through newBuilder
 * send their cached responses back to that scheduler. Subclasses only choose the host key that
 * send uses as the request's function name.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import com.obraren.vipgift.StringTable;

abstract class BaseStatReporter extends BaseNetController implements BatchStatReporter, StatSender {

    private final StatUploadScheduler scheduler;

    protected BaseStatReporter(Context context) {
        super(context);
        // Passing this hands the reporter to the worker's StatBuffer as its StatSender; the
        // scheduler's constructor already queues startup messages on its own thread.
        scheduler = new StatUploadScheduler(this);
    }

    @Override
    protected final String getFunName() {
        return StringTable.resolveOrEmpty("");
    }

    protected abstract String getHostKey();

    @Override
    public void send(JSONObject params) {
        // Posts params with POST to the function name from getHostKey; success and error are only
        // logged, and nothing in this method requeues a failed post.
        newBuilder()
                .setFunName(getHostKey())
                .setParams(params)
                .setMethod(Request.Method.POST)
                .setSuccessListener(new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        logResponse((JSONObject) response);
                    }

                    public void logResponse(JSONObject response) {
                        LogUtils.logd(StringTable.resolveOrEmpty(""),
                                StringTable.resolveOrEmpty(""));
                    }
                })
                .setErrorListener(new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logd(StringTable.resolveOrEmpty(""),
                                StringTable.resolveOrEmpty("") + error.getMessage());
                    }
                }).build()
                .request();
    }

    @Override
    public void flush() {
        scheduler.flush();
    }

    @Override
    public final void addStat(String eventName, JSONObject content) {
        scheduler.addStat(eventName, content);
    }

    protected final JsonApiRequest.Builder newBuilder() {
        // The cache listener forwards each response to the scheduler; its worker unwraps the
        // response and deletes the stored stats whose session ids it lists.
        return new JsonApiRequest.Builder(mContext).setCacheListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                cacheResponse((JSONObject) response);
            }

            public void cacheResponse(JSONObject response) {
                scheduler.enqueueJson(response);
            }
        });
    }

}
