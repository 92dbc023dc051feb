package com.obraren.sceneadsdk.base.common;

/**
 * 网页交互接口的宿主回调
 */
public interface WebInterfaceCallback {
}
