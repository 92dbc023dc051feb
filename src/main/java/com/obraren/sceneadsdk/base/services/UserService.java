/*
 * Implements IUserService by handing attribution time and user info to a WxLoginManager made once
 * per instance, and the first coin award to the UserAccountManager singleton for the stored
 * context.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

import unnamed.UserAccountManager;
import unnamed.WxLoginManager;

/**
 * 用户服务的实现：答自微信登录管理（登录用户信息与归因时间）
 */
public class UserService implements IUserService {

    private final Context context;
    private final WxLoginManager wxLoginManager;

    public UserService(Context context) {
        this.context = context;
        // Created in the constructor, so each UserService owns a separate manager, and
        // getWxLoginManager returns that same object every time.
        wxLoginManager = new WxLoginManager(context);
    }

    /** 微信登录管理，接入方经它登录、绑定 */
    public WxLoginManager getWxLoginManager() {
        return wxLoginManager;
    }

    @Override
    public long getUserAttributionTime() {
        return wxLoginManager.getEffectiveTime();
    }

    @Override
    public WxUserLoginResult getWxUserInfo() {
        return wxLoginManager.getUserInfo();
    }

    @Override
    public void addJddFirstCoin(SceneAdPath path) {
        UserAccountManager.getInstance(context).requestAwardDialog(path);
    }
}
