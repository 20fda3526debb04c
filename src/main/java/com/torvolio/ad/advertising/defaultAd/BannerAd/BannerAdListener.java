/*
 * Banner ad callbacks; an error carries a code, a type string and a message.
 */
package com.torvolio.ad.advertising.defaultAd.BannerAd;

/**
 * Callbacks of BannerAd.
 */
public interface BannerAdListener {
    void onLoaded();

    void onError(int code, String type, String msg);

    void onClosed();

    void onClick();
}
