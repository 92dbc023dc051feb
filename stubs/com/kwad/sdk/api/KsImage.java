package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's KsImage: one picture of a native ad (the stand-in's ads have none).
 */
public class KsImage {

    public String getImageUrl() {
        return null;
    }
}
