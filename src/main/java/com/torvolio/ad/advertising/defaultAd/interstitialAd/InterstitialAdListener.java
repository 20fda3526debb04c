/*
 * Interstitial ad callbacks; the error code is a boxed Integer, so it may arrive as null.
 */
package com.torvolio.ad.advertising.defaultAd.interstitialAd;

/**
 * Callbacks of InterstitialAd.
 */
public interface InterstitialAdListener {
    void onLoad();

    void onLoaded();

    void onClosed();

    void onError(Integer code, String type, String msg);

    void onClick();
}
