/*
 * Identifies one ad position request; a fresh random tag is made per instance, while equality and
 * hashing use only the position id.
 */
package com.obraren.sceneadsdk.base.common.ad;

import java.util.Objects;
import java.util.UUID;

/**
 * 一次广告位请求：广告位id与本次请求的标识
 */
public class SceneAdRequest {

    private final String adPositionId;
    /**
     * Each instance gets a new random UUID, so two requests for the same position are equal yet
     * carry different tags.
     */
    private final String requestTag = UUID.randomUUID().toString();
    private String requestInfo;

    public SceneAdRequest(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    /** 缓存键：广告位id */
    public String getAdPositionId() {
        return adPositionId;
    }

    /** 请求的广告位id */
    public String getAdSourceId() {
        return adPositionId;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(String requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Tags and request info are ignored here; two null position ids also compare equal.
        return o instanceof SceneAdRequest && Objects.equals(adPositionId, ((SceneAdRequest) o).adPositionId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(adPositionId);
    }
}
