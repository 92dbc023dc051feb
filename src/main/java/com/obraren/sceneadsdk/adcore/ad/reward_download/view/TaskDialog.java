/*
 * A plain Dialog bound to the given activity, adding no behavior of its own.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;

/**
 * 下载任务失败后的提醒弹框
 */
public class TaskDialog extends Dialog {

    public TaskDialog(Activity activity) {
        super(activity);
    }
}
