/*
 * Models the ARPU config that fastjson parses from short keys: eCPMs per source and position, and
 * default eCPMs per position type. Both entry types are Comparable, so their lists can be sorted
 * by key.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 广告 ARPU 配置：按广告源与广告位的 eCPM，及按广告位类型的默认 eCPM
 */
public class AdArpuConfigBean {

    /** 按广告源与广告位 */
    @JSONField(name = "a")
    public List<SourcePositionEcpm> sourcePositionEcpms;

    /** 按广告位类型 */
    @JSONField(name = "b")
    public List<PositionTypeEcpm> positionTypeEcpms;

    /**
     * 广告源、广告位与其 eCPM
     */
    public static class SourcePositionEcpm implements Comparable<SourcePositionEcpm> {

        /** 广告源 */
        @JSONField(name = "a")
        public String sourceType;

        /** 广告位 */
        @JSONField(name = "b")
        public String positionId;

        /** eCPM */
        @JSONField(name = "c")
        public String ecpm;

        @Override
        public int compareTo(SourcePositionEcpm o) {
            // String.valueOf turns a null field into the text "null" instead of throwing, so nulls
            // sort as that word. Entries are ordered by source type, then by position id, both as
            // text, so id "10" sorts before "9".
            int result = String.valueOf(sourceType).compareTo(String.valueOf(o.sourceType));
            return result != 0 ? result : String.valueOf(positionId).compareTo(String.valueOf(o.positionId));
        }
    }

    /**
     * 广告位类型与其默认 eCPM
     */
    public static class PositionTypeEcpm implements Comparable<PositionTypeEcpm> {

        /** 广告位类型 */
        @JSONField(name = "a")
        public Integer positionType;

        /** eCPM */
        @JSONField(name = "b")
        public String ecpm;

        @Override
        public int compareTo(PositionTypeEcpm o) {
            // Compares the Integer as text, so type 10 sorts before 2 and a null type sorts as
            // "null".
            return String.valueOf(positionType).compareTo(String.valueOf(o.positionType));
        }
    }
}
