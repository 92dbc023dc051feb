package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.app.Activity;

/**
 * 确认下载页面（广告计划）
 */
public class ConfirmDownloadActivity extends Activity {
}
