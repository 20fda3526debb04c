/*
 * Stand-in for the Fn ad SDK's rewarded video (com.fn.sdk.api.reward.FnRewardAd): a red placeholder
 * over the activity's content; closing it completes the video and rewards its position id.
 */
package com.fn.sdk.api.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.FnAdSDK;

public class FnRewardAd {
    public void loadAd(Activity activity, String posId, FnRewardAdListener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FnAdSDK.show(activity, content, "reward", 0xFFC62828, ViewGroup.LayoutParams.MATCH_PARENT, new FnAdSDK.Events() {
            @Override
            public void onError(int code, String type, String message) {
                listener.onError(code, type, message);
            }

            @Override
            public void onShown() {
                listener.onLoaded();
                listener.onCached();
                listener.onShow();
                listener.onExpose();
            }

            @Override
            public void onClicked() {
                listener.onClick();
            }

            @Override
            public void onClosed() {
                listener.onComplete();
                listener.onReward(posId);
                listener.onClose();
            }
        });
    }
}
