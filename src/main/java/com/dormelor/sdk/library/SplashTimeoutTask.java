package com.dormelor.sdk.library;

public class SplashTimeoutTask implements Runnable {

    public final SplashAdView splashAd;

    public SplashTimeoutTask(SplashAdView splash) {
       this.splashAd = splash;
    }

    @Override
    public void run() {
        try {
            // Report a load failure if the splash has not loaded within the timeout
            Thread.sleep(splashAd.loadTimeout);
            // Reports error 50200 only if no image has been shown and a listener is set. An
            // interrupted sleep skips the report.
            if (!splashAd.loaded && splashAd.baseListener != null) {
                splashAd.onLoadError("-1", "", "", "", 50200, "加载失败");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
