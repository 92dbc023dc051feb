package com.sigmob.windad.bidding;

import android.app.Activity;

import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

/**
 * Stand-in for Sigmob's WindBiddingInterstitialAd: a full-screen video loaded with a bid token.
 */
public class WindBiddingInterstitialAd extends WindInterstitialAd {

    public WindBiddingInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        super(activity, request);
    }

    public void loadAd(String bidToken) {
        loadAd();
    }
}
