package com.sigmob.windad.rewardedVideo;

import java.util.Map;

/**
 * Stand-in for Sigmob's WindRewardAdRequest: the slot id, the reward user id and extra options of a load.
 */
public class WindRewardAdRequest {

    private final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
