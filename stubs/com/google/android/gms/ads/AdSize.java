package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdSize (an ad service, not rebuilt here). */
public final class AdSize {
    /**
     * Carries no dimensions, unlike the SDK's BANNER, which is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
