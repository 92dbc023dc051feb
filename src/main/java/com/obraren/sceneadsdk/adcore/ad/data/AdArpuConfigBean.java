package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 广告 ARPU 配置：按广告源与广告位的 eCPM，及按广告位类型的默认 eCPM
 */
public class AdArpuConfigBean {

    /** 按广告源与广告位 */
    public List<SourcePositionEcpm> a;

    /** 按广告位类型 */
    public List<PositionTypeEcpm> b;

    /**
     * 广告源、广告位与其 eCPM
     */
    public static class SourcePositionEcpm implements Comparable<SourcePositionEcpm> {

        /** 广告源 */
        public String a;

        /** 广告位 */
        public String b;

        /** eCPM */
        public String c;

        @Override
        public int compareTo(SourcePositionEcpm o) {
            int result = String.valueOf(a).compareTo(String.valueOf(o.a));
            return result != 0 ? result : String.valueOf(b).compareTo(String.valueOf(o.b));
        }
    }

    /**
     * 广告位类型与其默认 eCPM
     */
    public static class PositionTypeEcpm implements Comparable<PositionTypeEcpm> {

        /** 广告位类型 */
        public Integer a;

        /** eCPM */
        public String b;

        @Override
        public int compareTo(PositionTypeEcpm o) {
            return String.valueOf(a).compareTo(String.valueOf(o.a));
        }
    }
}
