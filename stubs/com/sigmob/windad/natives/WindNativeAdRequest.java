package com.sigmob.windad.natives;

import java.util.Map;

/**
 * Stand-in for Sigmob's WindNativeAdRequest: the slot id, the user id, how many ads and extra options of a load.
 */
public class WindNativeAdRequest {

    private final String placementId;
    private final int adCount;

    public WindNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.adCount = adCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdCount() {
        return adCount;
    }
}
