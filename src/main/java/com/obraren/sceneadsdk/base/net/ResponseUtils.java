/*
 * Reads back the object stored under the wrapper key, or null when that key is missing or does not
 * hold an object.
 */
package com.obraren.sceneadsdk.base.net;

import com.obraren.vipgift.StringTable;

import org.json.JSONObject;

/**
 * 取出 NetRequest.getJsonBody 包在一层里的参数
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    public static JSONObject unwrap(JSONObject body) {
        return body.optJSONObject(StringTable.resolveOrEmpty(""));
    }
}
