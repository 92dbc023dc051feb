package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT SDK's (com.qq.e) app details of a native ad that offers an app.
 */
public class NativeUnifiedADAppMiitInfo {

    public String getVersionName() {
        return null;
    }

    public String getAuthorName() {
        return null;
    }

    public String getPrivacyAgreement() {
        return null;
    }

    public String getPermissionsUrl() {
        return null;
    }
}
