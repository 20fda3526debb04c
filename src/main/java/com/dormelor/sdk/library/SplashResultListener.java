/*
 * Receives the result of a splash ad request and feeds it into a SplashAdView. On success it
 * builds a new AdInfo from the response fields, dispatches event 1 with the ad's identifiers, and
 * then adds the device IP and response time as macros. A failure goes to onLoadError with
 * placeholder ids, and an error is dispatched as event 9 carrying an AdError.
 */
package com.dormelor.sdk.library;

import android.text.TextUtils;

import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.SplashRequestResponse;

import java.util.List;

public class SplashResultListener implements ResultListener {

    public final SplashAdView splashAd;

    public SplashResultListener(SplashAdView splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onSuccess(String requestId, Object response, String url) {
        // The raw ResultListener passes an Object, so the response must be a SplashRequestResponse
        // or this cast throws ClassCastException.
        SplashRequestResponse data = (SplashRequestResponse) response;

        // Each success replaces adInfo with a new object, so the touch, click and macro data of
        // any earlier ad are discarded.
        splashAd.adInfo = new AdInfo();
        splashAd.adInfo.requestId = requestId;
        splashAd.adInfo.videoUrl = data.getVideo_url();
        splashAd.adInfo.jumpUrl = data.getJump_url();
        splashAd.adInfo.imgUrl = data.getImg_url();
        splashAd.adInfo.iconUrl = data.getIcon();
        // An empty customized invoke URL falls back to the jump URL.
        if (!TextUtils.isEmpty(data.getCustomized_invoke_url())) {
            splashAd.adInfo.invokeUrl = data.getCustomized_invoke_url();
        } else {
            splashAd.adInfo.invokeUrl = data.getJump_url();
        }
        splashAd.adInfo.interactionType = data.getInteractionType();
        splashAd.adInfo.interactionTypeForce = data.getInteractionTypeForce();
        // orderId comes from the response's request_id field, while requestId keeps the id handed
        // to this callback.
        splashAd.adInfo.orderId = data.getRequest_id();
        splashAd.adInfo.thAppId = data.getTh_app_id();
        splashAd.adInfo.thAdsId = data.getTh_ads_id();
        splashAd.adInfo.videoDuration = data.getVideo_duration();
        splashAd.adInfo.jsLoad = data.getJs_load();
        splashAd.adInfo.jsSource = data.getJs_source();
        splashAd.adInfo.hotArea = data.getHot_area();
        splashAd.adInfo.reportsJcUrl = data.getReports_jc_url();
        // Unchecked cast: a list holding anything other than TrackEvent only fails later, when an
        // element is read.
        splashAd.adInfo.trackEvents = (List<TrackEvent>) data.getTrack_event();

        AdInfo adInfo = splashAd.adInfo;
        AdBean adBean = new AdBean();
        adBean.setAppId(splashAd.appId);
        adBean.setAdId(splashAd.adId);
        adBean.setThAppId(adInfo.thAppId);
        adBean.setThAdsId(adInfo.thAdsId);
        adBean.setRequestId(adInfo.requestId);
        adBean.setOrderId(adInfo.orderId);
        splashAd.dispatchEvent(splashAd.baseListener, splashAd.handler, 1, adBean);

        // These macros are added after the dispatch, so a listener reacting to event 1 runs before
        // they exist.
        splashAd.adInfo.macros.put("__IP__", AdHelper.getIpAddress(splashAd.activity));
        splashAd.adInfo.macros.put("__RESPONSE_TIME__", "" + System.currentTimeMillis());
    }

    @Override
    public void onFailure(String requestId, int code, String message) {
        // A failure has no response data, so the order id becomes "-1" and both th ids are empty
        // strings.
        splashAd.onLoadError(requestId, "-1", "", "", code, message);
    }

    @Override
    public void onError(String requestId, int code, String message) {
        splashAd.dispatchEvent(splashAd.baseListener, splashAd.handler, 9, new AdError(requestId, code, message));
    }
}
