package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's KsImage: one picture of a native ad.
 */
public class KsImage {

    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
