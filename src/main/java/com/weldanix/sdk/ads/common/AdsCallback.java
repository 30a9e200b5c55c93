package com.weldanix.sdk.ads.common;

/**
 * How the plug-in reports to the game. The game implements it (in Unity, a C# proxy) and hands one
 * to each ad kind. Close and impression reports are JSON strings.
 */
public interface AdsCallback {
    /**
     * Called again, with a new id, after each reload.
     */
    void onAdLoaded(String responseId);

    void onAdShow();

    void onAdClose(String result);

    void onImpression(String result);
}
