package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's (com.mbridge.msdk) Campaign: one native ad, made from its unit id.
 */
public class Campaign {

    private final String unitId;

    Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return unitId;
    }

    public String getAppDesc() {
        return unitId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }
}
