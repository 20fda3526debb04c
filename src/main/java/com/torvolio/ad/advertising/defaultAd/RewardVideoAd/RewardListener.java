/*
 * Reward video callbacks from load through reward and close; errors carry a code, a type and a
 * message.
 */
package com.torvolio.ad.advertising.defaultAd.RewardVideoAd;

/**
 * Callbacks of RewardVideoAds.
 */
public interface RewardListener {
    void onLoad();

    void onLoaded();

    void onReward();

    void onClosed();

    void onError(int code, String type, String msg);
}
