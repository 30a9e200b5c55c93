package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdListener (an ad service, not rebuilt here). */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
