/*
 * Runs one splash ad from load to close in Robolectric. A StandInServer hosts every address that
 * the hand-built response names, and the response goes through SplashResultListener into a
 * SplashAdView bound to a fresh activity and container. The test waits for the splash's loaded
 * flag, prints the countdown, taps the splash, presses close and prints every request the server
 * received. baseListener prints each event and, for an AdError, its code.
 */
package com.dormelor.sdk.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.SplashRequestResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/**
 * The caller's part of a splash ad: hands a response from the ad server stand-in to the SDK's
 * splash, then taps it and its close. Run: mvn -B test -Dtest=SplashExample
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExample {

    @Test
    public void showTapAndClose() throws Exception {
        StandInServer server = StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        SplashAdView splash = new SplashAdView();
        splash.activity = activity;
        splash.container = container;
        splash.appId = "demo-app";
        splash.adId = "demo-splash";
        splash.baseListener = (event, data) -> System.out.println("event " + event
                + (data instanceof AdError ? " error " + ((AdError) data).code : ""));
        // SplashTimeoutTask is started on its own thread before the response is handed over, so it
        // runs alongside the load rather than after it.
        new Thread(new SplashTimeoutTask(splash)).start();

        SplashRequestResponse response = new SplashRequestResponse();
        response.request_id = "order-1";
        response.th_app_id = "th-app";
        response.th_ads_id = "th-ad";
        response.img_url = server.url("/splash.png");
        response.icon = server.url("/logo.png");
        response.jump_url = server.url("/landing");
        response.hot_area = 1;
        response.reports_jc_url = server.url("/report");
        // The show and click addresses carry __NAME__ markers; the request list printed at the end
        // shows them as they reached the server.
        response.track_event = List.of(
                new TrackEvent("show", List.of(server.url("/show?w=__WIDTH__&h=__HEIGHT__&at=__SHOW_TIME__"))),
                new TrackEvent("click", List.of(server.url("/click?x=__DOWN_X__&y=__DOWN_Y__&at=__CLICK_TIME__"))));
        new SplashResultListener(splash).onSuccess("request-1", response, server.url("/splash"));
        splash.loadSplashContent();
        // Polls at most 100 times at about 50 ms each, roughly five seconds, and stops as soon as
        // the loaded flag is set.
        for (int i = 0; i < 100 && !splash.loaded; i++) {
            idle(50);
        }
        idle(200);
        System.out.println("countdown: " + ((TextView) splash.splashView.findViewById(R.id.textRemain)).getText());

        View parent = splash.splashView.findViewById(R.id.splashParent);
        // A down/up pair at (40, 60) is used instead of performClick, so handlers that read touch
        // coordinates see a position.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 60, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 60, 0));
        idle(1100);
        splash.splashView.findViewById(R.id.close).performClick();
        idle(500);
        System.out.println("requests: " + server.requests);
        server.stop();
    }

    private static void idle(long millis) throws InterruptedException {
        // Runs queued main-looper work, sleeps so the server and other threads can progress, then
        // runs whatever they posted in the meantime.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
