package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;

/**
 * 确认下载页面（直客广告）
 */
public class ConfirmDownloadActivity extends Activity {
}
