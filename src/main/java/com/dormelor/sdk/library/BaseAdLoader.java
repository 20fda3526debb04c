/*
 * Subclasses and views call dispatchEvent, directly or through onAdClicked and onLoadError, to
 * build an event's data and post it to baseListener through handler. Because handler is bound to
 * the main looper, listeners always run on the main thread whichever thread raised the event, and
 * events posted in order arrive in that order.
 */
package com.dormelor.sdk.library;

import android.os.Handler;
import android.os.Looper;

import com.dormelor.sdk.api.FnBaseListener;
import com.dormelor.sdk.event.http.databean.AdBean;

/**
 * Base of the SDK's ad loaders: the app and ad ids, the listener that gets the events, the handler
 * that delivers them on the main thread, and the ad being shown.
 */
public abstract class BaseAdLoader<T extends FnBaseListener> {

    public String appId;
    public String adId;
    public T baseListener;
    /**
     * Bound to the main looper when the loader is created, so a loader may be built on any thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AdInfo currentAd;

    /**
     * Posts the event with its data to the listener on the handler's thread; nothing happens
     * without a listener.
     */
    public void dispatchEvent(final FnBaseListener listener, Handler handler, final int event, final Object data) {
        if (listener == null) {
            return;
        }
        // Posting defers the call until the looper runs, which is why the test idles the main
        // looper before checking events.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(event, data);
            }
        });
    }

    /**
     * Dispatches the click, event 5, with the ad's ids.
     */
    public void onAdClicked(String requestId, String orderId, String thAppId, String thAdsId) {
        // Only ids go into the bean; ext and reportsUrl stay null, so this bean cannot drive
        // AdHelper.reportEvent.
        AdBean adBean = new AdBean();
        adBean.setAppId(appId);
        adBean.setAdId(adId);
        adBean.setThAppId(thAppId);
        adBean.setThAdsId(thAdsId);
        adBean.setRequestId(requestId);
        adBean.setOrderId(orderId);
        dispatchEvent(baseListener, handler, 5, adBean);
    }

    /**
     * Dispatches the failure, event 9, as an AdError.
     */
    public void onLoadError(String requestId, String orderId, String thAppId, String thAdsId, int code, String message) {
        dispatchEvent(baseListener, handler, 9, new AdError(requestId, code, message));
    }
}
