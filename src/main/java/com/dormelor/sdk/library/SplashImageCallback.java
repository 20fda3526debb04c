package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.AdBean;

/**
 * Shows a native ad's image, dispatches event 7 and loads its script when configured. It then
 * reveals the content and runs a show that was requested before loading finished.
 */
public class SplashImageCallback implements BitmapCallback {

    public final NativeAdView splashView;

    public SplashImageCallback(NativeAdView view) {
        this.splashView = view;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        splashView.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashView.imageView.setImageBitmap(bitmap);

                NativeAdLoader loader = splashView.adLoader;
                AdInfo adInfo = splashView.adInfo;
                AdBean adBean = new AdBean();
                adBean.setAppId(loader.appId);
                adBean.setAdId(loader.adId);
                adBean.setThAppId(adInfo.thAppId);
                adBean.setThAdsId(adInfo.thAdsId);
                adBean.setRequestId(adInfo.requestId);
                adBean.setOrderId(adInfo.orderId);
                loader.dispatchEvent(loader.baseListener, loader.handler, 7, adBean);

                if (splashView.adInfo.jsLoad == 2) {
                    if (splashView.adInfo.jsSource != null && !TextUtils.isEmpty(splashView.adInfo.jsSource)) {
                        splashView.jsWebView = (WebView) splashView.findViewById(R.id.jsWebView);
                        new JsSourceLoader<>(splashView.jsWebView, splashView.activity, splashView.adInfo, splashView.jsCallback);
                    }
                }

                splashView.contentView.setVisibility(View.VISIBLE);
                // The loaded flag is set before the pending show runs.
                NativeAdView.setLoaded(splashView, true);
                if (splashView.pendingShow) {
                    splashView.showAd();
                }
            }
        });
    }

    /**
     * An image error is dispatched as event 9; the content stays hidden and is never marked loaded.
     */
    @Override
    public void onError(String errorMessage) {
        AdInfo adInfo = splashView.adInfo;
        splashView.adLoader.onLoadError(adInfo.requestId, adInfo.orderId, adInfo.thAppId, adInfo.thAdsId, 50200, errorMessage);
    }
}
