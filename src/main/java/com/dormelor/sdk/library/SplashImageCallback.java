/*
 * Handles the image download for a NativeAdView. On the UI thread it sets the bitmap, dispatches
 * event 7 through the view's loader and may load ad JavaScript into jsWebView. It then makes the
 * content visible and marks the view loaded. If showAd was requested before the image arrived, it
 * shows the ad now. On a download error it forwards the message to the loader's onLoadError with
 * code 50200.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.AdBean;

public class SplashImageCallback implements BitmapCallback {

    public final NativeAdView nativeAdView;

    public SplashImageCallback(NativeAdView view) {
        this.nativeAdView = view;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        nativeAdView.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdView.imageView.setImageBitmap(bitmap);

                NativeAdLoader loader = nativeAdView.adLoader;
                AdInfo adInfo = nativeAdView.adInfo;
                AdBean adBean = new AdBean();
                adBean.setAppId(loader.appId);
                adBean.setAdId(loader.adId);
                adBean.setThAppId(adInfo.thAppId);
                adBean.setThAdsId(adInfo.thAdsId);
                adBean.setRequestId(adInfo.requestId);
                adBean.setOrderId(adInfo.orderId);
                // Event 7 is dispatched before the content becomes visible and before the view is
                // marked loaded.
                loader.dispatchEvent(loader.baseListener, loader.handler, 7, adBean);

                if (nativeAdView.adInfo.jsLoad == 2) {
                    if (nativeAdView.adInfo.jsSource != null && !TextUtils.isEmpty(nativeAdView.adInfo.jsSource)) {
                        nativeAdView.jsWebView = nativeAdView.findViewById(R.id.jsWebView);
                        new JsSourceLoader<>(nativeAdView.jsWebView, nativeAdView.activity, nativeAdView.adInfo, nativeAdView.jsCallback);
                    }
                }

                nativeAdView.contentView.setVisibility(View.VISIBLE);
                NativeAdView.setLoaded(nativeAdView, true);
                // pendingShow covers a show request that came in while the image was still
                // downloading.
                if (nativeAdView.pendingShow) {
                    nativeAdView.showAd();
                }
            }
        });
    }

    /**
     * An image error is dispatched as event 9; the content stays hidden and is never marked loaded.
     */
    @Override
    public void onError(String errorMessage) {
        AdInfo adInfo = nativeAdView.adInfo;
        // The ids come from the view's current adInfo, so adInfo must be set before the download
        // is started.
        nativeAdView.adLoader.onLoadError(adInfo.requestId, adInfo.orderId, adInfo.thAppId, adInfo.thAdsId, 50200, errorMessage);
    }
}
