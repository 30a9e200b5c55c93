package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdError (an ad service, not rebuilt here). */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
