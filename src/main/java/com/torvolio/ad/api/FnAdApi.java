/*
 * Provides JavaScript bridge methods that a DWebView page calls to start the Fn ad SDK and to show
 * banner, interstitial and reward-video ads. Each method configures the matching ad singleton and
 * passes it a fixed position id. It turns the ad callbacks into replies on the same
 * CompletionHandler, through BaseApi's getMsg and getMsgObject or through setProgressData, so a
 * single JavaScript call can receive a series of events. Each ad type has two entry points
 * (onShow…AD and show…Ad) that follow the same flow and differ only in logging and in how some
 * errors are reported.
 */
package com.torvolio.ad.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.torvolio.ad.R;
import com.torvolio.ad.advertising.defaultAd.BannerAd.BannerAd;
import com.torvolio.ad.advertising.defaultAd.BannerAd.BannerAdListener;
import com.torvolio.ad.advertising.defaultAd.RewardVideoAd.RewardListener;
import com.torvolio.ad.advertising.defaultAd.RewardVideoAd.RewardVideoAds;
import com.torvolio.ad.advertising.defaultAd.interstitialAd.InterstitialAd;
import com.torvolio.ad.advertising.defaultAd.interstitialAd.InterstitialAdListener;
import com.torvolio.ad.core.BaseApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class FnAdApi extends BaseApi {
    private static final String TAG = FnAdApi.class.getCanonicalName();
    private DWebView mWebView;
    private Activity activity;

    public FnAdApi(DWebView mWebView, Activity activity) {
        super(activity);
        this.mWebView = mWebView;
        this.activity = activity;
    }


    @JavascriptInterface
    public void fn_Init() {
        // The config is built with the debug and test flags turned on.
        FnConfig config = new FnConfig.Builder()
                .appId("YOUR_FN_APP_ID")
                .debug(true)
                .test(true)
                .build();
        FnAdSDK.initFnSDK(activity, config);
    }


    /**
     * 容器集合
     */
    private static Map<String, RelativeLayout> mBannerAdContainers = new HashMap<>(1);

    @JavascriptInterface
    public void onShowBannerAD(Object msg, CompletionHandler<String> handler) {
        // The banner is placed in the view with id R.id.container inside the activity's decor
        // view. Whatever findViewById returns is passed directly to bannerAd.loadAd.
        View decorView = activity.getWindow().getDecorView();
        FrameLayout container = decorView.findViewById(R.id.container);
        BannerAd bannerAd = BannerAd.getInstance();

        BannerAd.MarginData marginData = new BannerAd.MarginData();
        // The cast requires the bridge to deliver the argument as a JSONObject. Any other argument
        // type throws ClassCastException here.
        JSONObject json = (JSONObject) msg;

        // If the "position" key is missing, getString throws and the catch chooses bottom. Any
        // value other than POSITION_STRING_TOP also gives bottom, so only an exact match puts the
        // banner at the top.
        try {
            if (json.getString("position").equals(BannerAd.POSITION_STRING_TOP)) {
                bannerAd.setPosition(BannerAd.POSITION_TOP);
            } else {
                bannerAd.setPosition(BannerAd.POSITION_BOTTOM);
            }
        } catch (JSONException e) {
            bannerAd.setPosition(BannerAd.POSITION_BOTTOM);
        }
        // The array order is left, top, right, bottom, and optInt gives 0 for missing or
        // unparsable entries. For example, [8,16] gives left 8, top 16, right 0, bottom 0.
        JSONArray margins = json.optJSONArray("margins");
        if (margins != null) {
            marginData.setLeft(margins.optInt(0));
            marginData.setTop(margins.optInt(1));
            marginData.setRight(margins.optInt(2));
            marginData.setBottom(margins.optInt(3));
        } else {
            marginData.setLeft(0);
            marginData.setTop(0);
            marginData.setRight(0);
            marginData.setBottom(0);
        }
        // Position and margin are set on the shared singleton before loadAd. They therefore apply
        // to this load and stay in place for later loads.
        bannerAd.setMargin(marginData);
        bannerAd.loadAd(activity, "477140971671277568", container, new BannerAdListener() {
            @Override
            public void onLoaded() {
                Log.i(TAG, "onLoaded");
                getMsg("ad_ms_1", "onAdLoaded", "event", "onLoaded", handler);
            }

            // Errors are sent as a map with event, code and message. The type argument is dropped.
            @Override
            public void onError(int code, String type, String msg) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("event", "onError");
                stringObjectMap.put("code", code);
                stringObjectMap.put("message", msg);
                getMsgObject(stringObjectMap, handler);
            }

            @Override
            public void onClosed() {
                // The close event uses the same second argument as the loaded event, "onAdLoaded".
                // The page tells the two apart only by the event value.
                getMsg("ad_ms_1", "onAdLoaded", "event", "onClosed", handler);
            }

            // Clicks are not reported to the page.
            @Override
            public void onClick() {

            }
        });
    }


    @JavascriptInterface
    public void onShowInterstitialAD(Object msg, CompletionHandler<String> handler) {
        // No container is passed. The listener here takes the code as an Integer, and its errors
        // are sent through getMsgObject as a map.
        InterstitialAd.getInstance().loadAd(activity, "477140875047096320", null, new InterstitialAdListener() {
            @Override
            public void onLoad() {
                getMsg("ad_ms_2", "onLoad", "event", "onLoad", handler);
            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_2", "onAdLoaded", "event", "onLoaded", handler);
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_2", "onAdLoaded", "event", "onClosed", handler);
            }

            @Override
            public void onError(Integer code, String type, String msg) {
                Map<String, Object> stringObjectMap = new HashMap<String, Object>();
                stringObjectMap.put("event", "onError");
                stringObjectMap.put("code", code);
                stringObjectMap.put("message", msg);
                getMsgObject(stringObjectMap, handler);
            }

            @Override
            public void onClick() {

            }
        });
    }


    @JavascriptInterface
    public void onShowRewardVideoAD(Object msg, CompletionHandler<String> handler) {
        // Reward-video events are sent under "ad_ms_3", with the same event names that the other
        // ad types use.
        RewardVideoAds.getInstance().loadAd(activity, "468100485660823552", null, new RewardListener() {
            @Override
            public void onLoad() {
                getMsg("ad_ms_3", "onLoad", "event", "onLoad", handler);
            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_3", "onAdLoaded", "event", "onLoaded", handler);
            }

            @Override
            public void onReward() {
                // The reward event does not go through getMsg. It is sent directly as the JSON
                // text {"event":"onReward"}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event", "onReward");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.setProgressData(jsonObject.toString());
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_3", "onAdLoaded", "event", "onClosed", handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                Log.e(TAG,code+"-"+type+"-"+msg);
                // All error details are folded into one string. For example, code 3, type "a" and
                // msg "b" give "onError(type:a,code:3,msg:b)".
                getMsg("ad_ms_3", "onError(type:" + type + ",code:" + code + ",msg:" + msg + ")", "event", "onError", handler);
            }

        });
    }


    /**
     * 展示横幅广告
     */
    @JavascriptInterface
    public void showBannerAd(Object msg, CompletionHandler<String> handler) {
        // Same flow as onShowBannerAD: it reads position and margins from the same JSON keys and
        // uses the same position id and container.
        View decorView = activity.getWindow().getDecorView();
        FrameLayout container = decorView.findViewById(R.id.container);
        BannerAd.MarginData marginData = new BannerAd.MarginData();
        BannerAd bannerAd = BannerAd.getInstance();
        JSONObject obj = (JSONObject) msg;
        try {
            if (obj.getString("position").equals(BannerAd.POSITION_STRING_TOP)) {
                bannerAd.setPosition(BannerAd.POSITION_TOP);
            } else {
                bannerAd.setPosition(BannerAd.POSITION_BOTTOM);
            }
        } catch (JSONException e) {
            bannerAd.setPosition(BannerAd.POSITION_BOTTOM);
        }
        JSONArray margins = obj.optJSONArray("margins");
        if (margins != null) {
            marginData.setLeft(margins.optInt(0));
            marginData.setTop(margins.optInt(1));
            marginData.setRight(margins.optInt(2));
            marginData.setBottom(margins.optInt(3));
        } else {
            marginData.setLeft(0);
            marginData.setTop(0);
            marginData.setRight(0);
            marginData.setBottom(0);
        }
        bannerAd.setMargin(marginData);
        bannerAd.loadAd(activity, "477140971671277568", container, new BannerAdListener() {
            @Override
            public void onLoaded() {
                Log.i(TAG, " onLoaded");
                getMsg("ad_ms_1", "onAdLoaded", "event", "onLoaded", handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("event", "onError");
                stringObjectMap.put("code", code);
                stringObjectMap.put("message", msg);
                getMsgObject(stringObjectMap, handler);
            }

            @Override
            public void onClosed() {
                // This log line names onShowBannerAD, although it is written from showBannerAd.
                Log.i(TAG, "xxxxxxxxxxxxxxxxxxxxxx onShowBannerAD onClosed");
                getMsg("ad_ms_1", "onAdLoaded", "event", "onClosed", handler);
            }

            @Override
            public void onClick() {

            }
        });
    }


    @JavascriptInterface
    public void showInterstitialAd(Object msg, CompletionHandler<String> handler) {
        // Same as onShowInterstitialAD except for errors, which go through getMsg as a formatted
        // string instead of a code and message map.
        InterstitialAd.getInstance().loadAd(activity, "477140875047096320", null, new InterstitialAdListener() {
            @Override
            public void onLoad() {
                getMsg("ad_ms_2", "onLoad", "event", "onLoad", handler);
            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_2", "onAdLoaded", "event", "onLoaded", handler);
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_2", "onAdLoaded", "event", "onClosed", handler);
            }

            @Override
            public void onError(Integer code, String type, String msg) {
                getMsg("ad_ms_2", "onError(type:" + type + ",code:" + code + ",msg:" + msg + ")", "event", "onError", handler);
            }

            @Override
            public void onClick() {

            }
        });
    }


    @JavascriptInterface
    public void showRewardVideoAd(Object msg, CompletionHandler<String> handler) {
        // Same as onShowRewardVideoAd, but errors are not logged before being sent.
        RewardVideoAds.getInstance().loadAd(activity, "468100485660823552", null, new RewardListener() {
            @Override
            public void onLoad() {
                getMsg("ad_ms_3", "onLoad", "event", "onLoad", handler);
            }

            @Override
            public void onLoaded() {
                getMsg("ad_ms_3", "onAdLoaded", "event", "onLoaded", handler);
            }

            @Override
            public void onReward() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("event", "onReward");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.setProgressData(jsonObject.toString());
            }

            @Override
            public void onClosed() {
                getMsg("ad_ms_3", "onAdLoaded", "event", "onClosed", handler);
            }

            @Override
            public void onError(int code, String type, String msg) {
                getMsg("ad_ms_3", "onError(type:" + type + ",code:" + code + ",msg:" + msg + ")", "event", "onError", handler);
            }
        });
    }
}
