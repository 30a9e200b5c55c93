package com.google.android.gms.ads;

import java.util.UUID;

/** Stand-in for the Google Mobile Ads SDK's ResponseInfo (an ad service, not rebuilt here): every loaded ad gets a fresh response id. */
public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        // Fixed here; the SDK names whichever adapter served the ad.
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}
