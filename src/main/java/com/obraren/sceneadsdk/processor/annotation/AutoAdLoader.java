package com.obraren.sceneadsdk.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 广告加载器：由 AutoAdLoaderProcessor 按广告来源和广告类型生成加载器工厂
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AutoAdLoader {
    /** 广告来源 */
    String adSource();

    /** 广告类型 */
    int adType();
}
