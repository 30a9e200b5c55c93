package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdLoadCallback (an ad service, not rebuilt here). */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
