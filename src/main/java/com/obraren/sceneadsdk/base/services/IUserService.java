package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

/**
 * 用户服务
 */
public interface IUserService {

    /** 用户归因时间（毫秒） */
    long getUserAttributionTime();

    /** 微信登录用户信息，未登录为 null */
    WxUserLoginResult getWxUserInfo();

    /** 金豆首次奖励：请求奖励弹窗 */
    void addJddFirstCoin(SceneAdPath path);
}
