/*
 * Stand-in for the Fn ad SDK's interstitial callbacks
 * (com.fn.sdk.api.interstitial.FnInterstitialAdListener).
 */
package com.fn.sdk.api.interstitial;

public interface FnInterstitialAdListener {
    void onCached();

    void onOpen();

    void onExposure();

    void onClick();

    void onClose();

    void onError(int code, String type, String message);
}
