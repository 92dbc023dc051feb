package com.obraren.sceneadsdk.adcore.web;

/**
 * 通用网页（样式一）
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
