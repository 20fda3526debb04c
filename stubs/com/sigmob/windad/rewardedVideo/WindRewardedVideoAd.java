/*
 * Stand-in for Sigmob's rewarded video (com.sigmob.windad.rewardedVideo.WindRewardedVideoAd), an ad
 * service that can't be had here: a load answers a no-fill error, so it is never ready.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindRewardedVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the UI thread, to the listener set by then. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onVideoAdLoadError(new WindAdError(WindAdError.NO_FILL, "no fill"), request.placementId);
            }
        });
    }

    /**
     * Always false in this stub; in Sigmob it becomes true once a load has succeeded.
     */
    public boolean isReady() {
        return false;
    }

    /** Nothing to show: the stand-in is never ready. */
    public void show(Activity activity, Map<String, String> options) {
    }
}
