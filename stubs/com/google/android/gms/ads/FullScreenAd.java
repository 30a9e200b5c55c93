package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Part of the stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): what its
 * interstitial and rewarded ads share. Like the SDK, it answers later, on the main thread.
 */
public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final long valueMicros;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected FullScreenAd(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    /** Posts a load's answer: an empty ad unit id fails to load, any other gives a new ad. */
    public static <AdT> void answerLoad(String adUnitId, AdLoadCallback<AdT> callback, Supplier<AdT> newAd) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: empty ad unit id"));
            } else {
                callback.onAdLoaded(newAd.get());
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * Plays the whole ad: shown, one paid impression, then whileShown (a reward), then dismissed. On
     * an activity that is finishing it fails to show instead.
     */
    protected void play(Activity activity, Runnable whileShown) {
        // Runs to dismissal in one task; in the SDK, dismissal waits for the user to close the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(3, "The activity is finishing"));
                return;
            }
            fullScreenContentCallback.onAdShowedFullScreenContent();
            onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISE, "USD", valueMicros));
            whileShown.run();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
