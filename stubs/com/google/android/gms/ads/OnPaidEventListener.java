package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's OnPaidEventListener (an ad service, not rebuilt here). */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
