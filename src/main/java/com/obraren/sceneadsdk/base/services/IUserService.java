package com.obraren.sceneadsdk.base.services;

/**
 * 用户服务
 */
public interface IUserService {

    /** 用户归因时间（毫秒） */
    long getUserAttributionTime();
}
