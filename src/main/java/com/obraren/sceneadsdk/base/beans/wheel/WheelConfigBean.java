package com.obraren.sceneadsdk.base.beans.wheel;

import java.io.Serializable;

/**
 * 大转盘配置（fastjson 解析，随 Intent 传给转盘页）
 */
public class WheelConfigBean implements Serializable {
}
