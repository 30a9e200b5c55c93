package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's LoadAdError (an ad service, not rebuilt here). */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
