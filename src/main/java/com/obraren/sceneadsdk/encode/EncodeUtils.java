/*
 * Text helpers: encode and decode convert strings through UTF-8 bytes with URL-safe, unwrapped
 * Base64, so decode(encode(s)) returns s, and sign hashes a JSON object's serialised text.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import com.obraren.sceneadsdk.base.utils.device.DeviceIdHasher;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 编码工具：URL 安全的 Base64 编解码，签名为 md5
 */
public final class EncodeUtils {

    /**
     * URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the output on one line.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private EncodeUtils() {
    }

    public static String sign(JSONObject json) {
        return DeviceIdHasher.hash(json.toString());
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, FLAGS), StandardCharsets.UTF_8);
    }
}
