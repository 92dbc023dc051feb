// Stand-in for ShuMei's anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud): the members the SDK calls, written from
// its callers. create keeps the option; the device id is made from the option's organization and app id; a registered
// server-id callback is answered on the main Looper (onError when no app id was given).
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class SmAntiFraud {

    private static SmOption option;

    public static void create(Context context, SmOption smOption) {
        option = smOption;
    }

    public static String getDeviceId() {
        if (option == null || TextUtils.isEmpty(option.appId)) {
            return "";
        }
        return UUID.nameUUIDFromBytes((option.organization + option.appId).getBytes()).toString();
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = getDeviceId();
            if (TextUtils.isEmpty(id)) {
                callback.onError(-1);
            } else {
                callback.onSuccess(id);
            }
        });
    }

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    public static class SmOption {
        String organization;
        String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
        }
    }
}
