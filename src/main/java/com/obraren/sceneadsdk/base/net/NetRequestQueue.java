/*
 * Lazily created, process-wide holder of one Volley RequestQueue, built with double-checked
 * locking on a volatile field; later getInstance calls ignore their context argument.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * SDK 唯一的 Volley 请求队列
 */
public final class NetRequestQueue {

    private static volatile NetRequestQueue instance;

    private final RequestQueue queue;

    private NetRequestQueue(Context context) {
        // The application context keeps the long-lived queue from holding on to an Activity passed
        // by the first caller.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static NetRequestQueue getInstance(Context context) {
        if (instance == null) {
            synchronized (NetRequestQueue.class) {
                if (instance == null) {
                    instance = new NetRequestQueue(context);
                }
            }
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        queue.add(request);
    }
}
