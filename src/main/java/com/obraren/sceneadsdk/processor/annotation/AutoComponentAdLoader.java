package com.obraren.sceneadsdk.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组件广告加载器：由 AdLoaderProcessor 为每个广告来源生成加载器生成器
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AutoComponentAdLoader {
    /** 广告来源 */
    String adSource();

    /** 广告类型 */
    int adType();
}
