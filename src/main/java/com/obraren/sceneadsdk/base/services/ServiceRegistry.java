/*
 * Thread-safe map from interface class to implementation; registering a class again replaces the
 * old implementation, and getService returns null when none is registered.
 */
package com.obraren.sceneadsdk.base.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务注册表：按接口登记与获取服务实现
 */
public final class ServiceRegistry {

    /**
     * ConcurrentHashMap rejects null keys and values, so registering null throws.
     */
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static <T> void registerService(Class<T> serviceClass, T service) {
        services.put(serviceClass, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }
}
