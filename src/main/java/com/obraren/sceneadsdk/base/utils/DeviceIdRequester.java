/*
 * Hashes the device's Android ID and posts it under one key through DeviceIdFetcher, relaying
 * success or failure to the Callback given at construction.
 */
package com.obraren.sceneadsdk.base.utils;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.device.DeviceIdHasher;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.vipgift.StringTable;

import unnamed.DeviceIdFetcher;

/**
 * 用设备的 androidId（md5）向 SDK 服务器换取设备 ID
 */
public class DeviceIdRequester {

    private final Callback callback;

    public DeviceIdRequester(Callback callback) {
        this.callback = callback;
    }

    public void request(Context context) {
        // A null Android ID hashes to null, and that null is what gets posted.
        DeviceIdFetcher.post(context, StringTable.resolveOrEmpty(""), DeviceIdHasher.hash(Machine.getAndroidId(context)), new DeviceIdFetcher.IdCallback() {
            @Override
            public void onSuccess(String openId) {
                // The callback is called without a null check, so the constructor must be given a
                // non-null callback.
                callback.onSuccess(openId);
            }

            @Override
            public void onFailure(int errCode) {
                callback.onFailure(errCode);
            }
        });
    }

    public interface Callback {

        void onSuccess(String openId);

        void onFailure(int code);
    }
}
