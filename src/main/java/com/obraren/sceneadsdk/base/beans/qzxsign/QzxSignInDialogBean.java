package com.obraren.sceneadsdk.base.beans.qzxsign;

import java.io.Serializable;

/**
 * 签到弹窗的数据（fastjson 解析）
 */
public class QzxSignInDialogBean implements Serializable {
}
