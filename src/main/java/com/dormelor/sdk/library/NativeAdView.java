/*
 * Frame inflated from fn_view_native that holds one native ad and gates its show on a loaded flag.
 * loaded is private and changes only through the static setLoaded, while showAd either defers by
 * setting pendingShow or reports the show's tracking URLs and dispatches event 4 to adLoader's
 * listener on the main thread.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.AdBean;

/**
 * A native ad's view. Its content stays hidden until SplashImageCallback has shown the image; a
 * show requested before that waits in pendingShow.
 */
public class NativeAdView extends FrameLayout {

    public final Activity activity;
    public final NativeAdLoader adLoader;
    public final AdInfo adInfo;
    public final ImageView imageView;
    public final View contentView;
    public WebView jsWebView;
    public Object jsCallback;
    public boolean pendingShow = false;
    private boolean loaded = false;

    public NativeAdView(Activity activity, NativeAdLoader adLoader, AdInfo adInfo) {
        super(activity);
        this.activity = activity;
        this.adLoader = adLoader;
        this.adInfo = adInfo;
        // Attaching to this makes the layout's views children of this frame, so the two lookups
        // below search it.
        LayoutInflater.from(activity).inflate(R.layout.fn_view_native, this, true);
        contentView = findViewById(R.id.native_content);
        imageView = findViewById(R.id.native_image);
    }

    public static void setLoaded(NativeAdView view, boolean loaded) {
        view.loaded = loaded;
    }

    /**
     * Reports the show and dispatches event 4 once the ad is loaded; before that it only sets
     * pendingShow.
     */
    public void showAd() {
        if (!loaded) {
            pendingShow = true;
            return;
        }
        // Cleared before reporting so a deferred show runs only once; nothing here counts shows,
        // so each call after load reports and dispatches again.
        pendingShow = false;
        AdHelper.reportShow(adInfo);
        // The bean carries only ids and has no reportsUrl.
        AdBean adBean = new AdBean();
        adBean.setAppId(adLoader.appId);
        adBean.setAdId(adLoader.adId);
        adBean.setThAppId(adInfo.thAppId);
        adBean.setThAdsId(adInfo.thAdsId);
        adBean.setRequestId(adInfo.requestId);
        adBean.setOrderId(adInfo.orderId);
        adLoader.dispatchEvent(adLoader.baseListener, adLoader.handler, 4, adBean);
    }
}
