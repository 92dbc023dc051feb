/*
 * Builds a JavaScript call from a function name and arguments, and runs it in a DWebView on the
 * main thread.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 拼出并执行调用网页函数的脚本
 */
public class WebScriptUtils {

    /** 拼出调用网页函数的脚本，字符串参数加引号 */
    public static String buildScript(String function, Object... params) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            // Strings are quoted and escaped with JSONObject.quote, and other values use
            // String.valueOf; buildScript("f", "a", 2, null) gives f("a",2,null).
            script.append(params[i] instanceof String ? JSONObject.quote((String) params[i]) : String.valueOf(params[i]));
        }
        return script.append(')').toString();
    }

    /** 在主线程执行脚本 */
    public static void evaluate(DWebView webView, String script) {
        // Posted to the main looper because WebView methods must run on the UI thread; the result
        // callback is null, so the script's return value is dropped.
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }
}
