package com.sigmob.windad.interstitial;

import java.util.Map;

/**
 * Stand-in for Sigmob's WindInterstitialAdRequest: the slot id, the user id and extra options of a load.
 */
public class WindInterstitialAdRequest {

    private final String placementId;

    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
