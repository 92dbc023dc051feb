/*
 * Extends the style render by appending one text line built from four setter-supplied strings
 * after the default layout. The setters only store values, so they must be called before render to
 * show up in that render.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 下载类广告样式：另显示应用的版本、开发者、隐私协议与权限链接
 */
public class AppInfoAdRender extends AdStyleRender {

    private String versionName;
    private String authorName;
    private String privacyAgreement;
    private String permissionsUrl;

    public AppInfoAdRender(Context context, ViewGroup container) {
        super(context, container);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        super.render(nativeAd);
        TextView appInfo = new TextView(context);
        // Unset fields print as "null": with only the version "1.0" set, the text reads "1.0 null
        // null null".
        appInfo.setText(versionName + " " + authorName + " " + privacyAgreement + " " + permissionsUrl);
        // Added after super.render, which clears adContainer first, so repeated renders do not
        // stack extra info lines.
        adContainer.addView(appInfo);
    }
}
