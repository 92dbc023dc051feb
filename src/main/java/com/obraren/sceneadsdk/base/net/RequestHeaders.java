/*
 * Static helper that builds a fresh header object on each call.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.obraren.vipgift.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求头信息
 */
public final class RequestHeaders {

    private RequestHeaders() {
    }

    /**
     * Puts the calling app's package name under one key; on a JSONException the trace is printed
     * and the object is returned without that entry.
     */
    public static JSONObject build(Context context) {
        JSONObject header = new JSONObject();
        try {
            header.put(StringTable.resolveOrEmpty(""), context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }
}
