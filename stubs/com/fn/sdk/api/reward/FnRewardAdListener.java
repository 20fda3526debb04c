/*
 * Stand-in for the Fn ad SDK's rewarded video callbacks (com.fn.sdk.api.reward.FnRewardAdListener).
 */
package com.fn.sdk.api.reward;

public interface FnRewardAdListener {
    void onLoaded();

    void onCached();

    void onShow();

    void onExpose();

    void onClick();

    void onComplete();

    void onReward(String s);

    void onClose();

    void onError(int code, String msg, String detail);
}
