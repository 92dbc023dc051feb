package com.sigmob.windad.Splash;

import java.util.Map;

/**
 * Stand-in for Sigmob's WindSplashAdRequest: the slot id of a splash load and whether the ad view stays after
 * closing (its fetch delay is not kept: the stand-in answers at once).
 */
public class WindSplashAdRequest {

    private final String placementId;
    private boolean disableAutoHideAd;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public void setFetchDelay(int fetchDelay) {
    }
}
