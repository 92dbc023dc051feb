package com.obraren.business.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.obraren.sceneadsdk.adcore.core.SceneAdCore;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class StartupUtils {
    /**
     * 是否走子包广告策略
     *
     * @return true-走子包广告策略，false-走主包广告策略
     */
    public static boolean isSubPackageAdGroup() {
        final String mPrdId = SceneAdCore.getParams().getPrdid();

        List<String> subPrdList = Arrays.asList("", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "");

        for (String subPrdId : subPrdList) {
            if (mPrdId.equals(subPrdId)) {
                LogUtils.logd("示例_启动流程", "prdid=" + mPrdId + ",走子包广告策略");
                return true;
            }
        }

        LogUtils.logd("示例_启动流程", "prdid=" + mPrdId + ",走主包广告策略");
        return false;
    }

    public static List<String> getMainPackageIds() {
        List<String> mainPkgList = Collections.singletonList("3");

        return mainPkgList;
    }
}
