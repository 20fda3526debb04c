/*
 * Loads and plays a rewarded video for a caller-supplied position id and relays its outcome to a
 * RewardListener. The singleton stores the activity, position id and listener in fields in loadAd,
 * then runs createAd on the UI thread. createAd first signals onLoad and then requests the ad
 * through FnRewardAd, whose loaded, reward, close and error events are forwarded. loadAd3_0 holds
 * an alternative path through Sigmob's WindRewardedVideoAd that shows the video once it is ready
 * and turns completion into a reward. Because the callbacks read the listener field, a later
 * loadAd redirects any earlier ad's events to the new listener.
 */
package com.torvolio.ad.advertising.defaultAd.RewardVideoAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.torvolio.ad.advertising.defaultAd.AdListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class RewardVideoAds implements AdListener<RewardListener> {

    private final static String TAG = RewardVideoAds.class.getName();
    static boolean isReward;

    private static RewardVideoAds instance;

    /**
     * Creates the single instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static RewardVideoAds getInstance() {
        if (instance == null) {
            instance = new RewardVideoAds();
        }
        return instance;
    }

    private RewardVideoAds() { }

    Activity mContext;
    RewardListener rewardListener;
    String posId;

    /**
     * The container argument is ignored, because the rewarded video manages its own display; a
     * null activity stores the fields but loads nothing.
     */
    @Override
    public void loadAd(Activity mContext, String posId, ViewGroup parentContainer, RewardListener rewardListener) {
        this.posId = posId;
        this.mContext = mContext;
        this.rewardListener = rewardListener;
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createAd();
                }
            });
        }
    }

    /**
     * onLoad fires before the SDK request is made, so the listener always hears that loading
     * started before any result callback.
     */
    private void createAd() {
        if (rewardListener != null) {
            rewardListener.onLoad();
        }
        loadAd4_3();
    }

    private void loadAd3_0() {
        // Builds the request from posId alone; both other arguments are null.
        WindRewardAdRequest request = new WindRewardAdRequest(posId, null, null);
        WindRewardedVideoAd windRewardedVideoAd = new WindRewardedVideoAd(mContext, request);
        windRewardedVideoAd.loadAd();
        // Keeps the activity of this request in a local variable, so the show and toast calls use
        // it even if a later loadAd replaces mContext.
        Activity activity = mContext;
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                Log.e(TAG, "onVideoAdPreLoadSuccess");
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                Log.e(TAG, "onVideoAdPreLoadFail");
                if (rewardListener != null) {
                    // Preload failure has no SDK error object, so the code reports a fixed -1 and
                    // passes the callback name as the message.
                    rewardListener.onError(-1, "onVideoAdPreLoadFail", null);
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.e(TAG, "onVideoAdLoadSuccess");
                try {
                    // The video is shown only when the SDK reports it is ready; onLoaded fires
                    // just before show, and an IllegalArgumentException from either call is only
                    // printed.
                    if (windRewardedVideoAd.isReady()) {
                        if (rewardListener != null) {
                            rewardListener.onLoaded();
                        }
                        windRewardedVideoAd.show(activity, null);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                Log.e(TAG, "onVideoAdPlayStart");
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                Log.e(TAG, "onVideoAdPlayEnd");
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                Log.e(TAG, "onVideoAdClicked");
                Toast.makeText(activity, "激励视频广告CTA点击事件监听", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                Log.e(TAG, "onVideoAdClosed");
                // Completion decides the outcome: a fully watched video yields onReward only, and
                // an early close yields onClosed only, never both.
                if (windRewardInfo.isComplete()) {
                    if (rewardListener != null) {
                        rewardListener.onReward();
                    }
                } else if (rewardListener != null) {
                    rewardListener.onClosed();
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                Log.e(TAG, "onVideoAdLoadError:" + windAdError.getMessage());
                if (rewardListener != null) {
                    // Load and play errors both forward the SDK's code and message, with an empty
                    // detail.
                    rewardListener.onError(windAdError.getErrorCode(), windAdError.getMessage(), "");
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                Log.e(TAG, "onVideoAdPlayError");
                if (rewardListener != null) {
                    rewardListener.onError(windAdError.getErrorCode(), windAdError.getMessage(), "");
                }
            }
        });
    }

    /**
     * The callbacks read the rewardListener field at the time each one fires, not a value captured
     * when this method ran.
     */
    private void loadAd4_3() {
        FnRewardAd ad = new FnRewardAd();
        ad.loadAd(mContext, posId, new FnRewardAdListener() {
            @Override
            public void onLoaded() {
                //广告加载完成
                if (rewardListener != null) {
                    rewardListener.onLoaded();
                }
            }

            @Override
            public void onShow() {
                //广告渲染完成，即将展示
            }

            @Override
            public void onCached() {
                //广告缓存完成
            }

            @Override
            public void onExpose() {
                //广告曝光
            }

            // The SDK's reward string is only logged; the listener's onReward takes no arguments.
            @Override
            public void onReward(String s) {
                Log.e(TAG, "onReward:" + s);
                if (rewardListener != null) {
                    rewardListener.onReward();
                }
            }

            @Override
            public void onClick() {
                Log.e(TAG, "onVideoAdClicked");
            }

            // Close is forwarded separately from reward here, so unlike the completion check in
            // loadAd3_0 a listener may receive both events for one video.
            @Override
            public void onClose() {
                Log.e(TAG, "onVideoAdClosed");
                if (rewardListener != null) {
                    rewardListener.onClosed();
                }
            }

            @Override
            public void onComplete() {
                //视频播放完成
            }

            // Code, message and detail pass to the listener unchanged after being logged.
            @Override
            public void onError(int code, String msg, String detail) {
                Log.e(TAG, "onVideoAdPlayError:" + msg + detail);
                if (rewardListener != null) {
                    rewardListener.onError(code, msg, detail);
                }
            }
        });
    }

    private void loadAd2_0() {

    }
}
