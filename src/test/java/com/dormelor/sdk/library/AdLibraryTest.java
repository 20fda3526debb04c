/*
 * Robolectric tests that drive the splash and native ad paths against a local HTTP server shared
 * by the class, checking the event numbers the listener records and the request lines the server
 * logs. splash builds a SplashAdView in a new activity whose listener records every event, and
 * shown feeds that view a response and waits until it is loaded. Events are posted to the main
 * looper while downloads and reports run on their own threads, so every check goes through
 * waitFor, which idles the looper between sleeps.
 */
package com.dormelor.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.SplashRequestResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /**
     * Static, so one server serves all tests and its request log keeps growing across them; this
     * is why each splash test puts its own tag into the image and report URLs.
     */
    private static StandInServer server;
    /**
     * events and data grow together, so the same index gives an event and its data.
     */
    private final List<Integer> events = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SplashAdView splash(int width) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The width is the container's layout width: -1 is MATCH_PARENT, and the narrow test
        // passes 100 to get a 100-pixel container.
        activity.setContentView(container, new ViewGroup.LayoutParams(width, -1));
        SplashAdView view = new SplashAdView();
        view.activity = activity;
        view.container = container;
        view.appId = "app";
        view.adId = "ad";
        view.baseListener = (e, d) -> {
            events.add(e);
            data.add(d);
        };
        return view;
    }

    private SplashAdView shown(int width, String tag) {
        SplashAdView view = splash(width);
        SplashRequestResponse r = new SplashRequestResponse();
        r.th_ads_id = "th";
        r.img_url = server.url("/" + tag + ".png");
        r.icon = server.url("/logo.png");
        r.jump_url = server.url("/landing");
        r.hot_area = 1;
        r.reports_jc_url = server.url("/report?tag=" + tag);
        // The show URL holds __WIDTH__ and __SHOW_TIME__, and the click URL holds three touch
        // macros, so the server log shows what each macro became.
        r.track_event = List.of(new TrackEvent("show", List.of(server.url("/show?w=__WIDTH__&t=__SHOW_TIME__"))),
                new TrackEvent("click", List.of(server.url("/click?x=__DOWN_X__&y=__DOWN_Y__&ux=__UP_X__"))));
        // The request id given here, "req", is what later reports carry as request_id.
        new SplashResultListener(view).onSuccess("req", r, "");
        view.loadSplashContent();
        waitFor(() -> view.loaded);
        return view;
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of 50 ms, about five seconds, and each round first runs whatever was
        // posted to the main looper.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle and then the assertion, so a condition still false after all the rounds
        // fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static boolean requested(String prefix) {
        // Decoding first lets prefixes written in plain text, including the Chinese ext, match
        // percent-encoded request lines; startsWith lets a prefix stop before later parameters.
        return server.requests.stream().anyMatch(line -> URLDecoder.decode(line).startsWith("GET " + prefix));
    }

    @Test
    public void showsSplashFromResponseAndReports() {
        SplashAdView view = shown(-1, "full");
        ImageView logo = view.splashView.findViewById(R.id.fn_logo);
        waitFor(() -> logo.getDrawable() != null);
        // Expects loaded and then shown, 1 then 4, with the splash view placed as the container's
        // first child.
        assertEquals(List.of(1, 4), events);
        assertSame(view.splashView, view.container.getChildAt(0));
        assertNotNull(((ImageView) view.splashView.findViewById(R.id.splash_image)).getDrawable());
        int width = view.container.getWidth();
        assertTrue(width > 0);
        // __WIDTH__ must have become the measured container width, and the report must carry event
        // 1 with app_id first after it.
        waitFor(() -> requested("/show?w=" + width + "&t=1") && requested("/report?tag=full&event=1&app_id=app"));
        // A full-width container must produce no report with event 10; the narrow test checks the
        // opposite.
        assertFalse(requested("/report?tag=full&event=10"));
        // ApiSubmitLogger answers each report.
        waitFor(() -> !ShadowLog.getLogsForTag("---------").isEmpty());
    }

    @Test
    public void narrowContainerReportsWidthReason() {
        shown(100, "narrow");
        // With a 100-pixel container a report with event 10 follows, carrying the width reason as
        // ext and ad_w 100; th_app_id and order_id are absent because null values are skipped.
        waitFor(() -> requested("/report?tag=narrow&event=10&app_id=app&ad_id=ad&th_ads_id=th&request_id=req"
                + "&ext=开屏view必须达到屏幕宽度，否则不计算正常曝光&ad_w=100"));
        assertEquals(List.of(1, 4), events);
    }

    @Test
    public void failuresErrorsAndTimeoutDispatchEvent9() {
        SplashAdView view = splash(-1);
        SplashResultListener listener = new SplashResultListener(view);
        // Four failure routes in order: onFailure, onError, a timeout while not loaded, and an
        // image error on a native view. The timeout run after loaded is set must add no event,
        // since only four 9s are expected.
        listener.onFailure("r1", 500, "failed");
        listener.onError("r2", 404, "error");
        view.loadTimeout = 0;
        new SplashTimeoutTask(view).run();
        view.loaded = true;
        new SplashTimeoutTask(view).run();
        NativeAdLoader loader = new NativeAdLoader();
        loader.baseListener = view.baseListener;
        new SplashImageCallback(new NativeAdView(activity, loader, new AdInfo())).onError("bad image");
        // The dispatches are posted, so the looper must run before the list is checked; they
        // arrive in call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(9, 9, 9, 9), events);
        assertEquals(500, ((AdError) data.get(0)).code);
        assertEquals("r2", ((AdError) data.get(1)).requestId);
        assertEquals(50200, ((AdError) data.get(2)).code);
        assertEquals("bad image", ((AdError) data.get(3)).message);
    }

    @Test
    public void touchClickAndCloseOnce() throws Exception {
        SplashAdView view = shown(-1, "tap");
        View parent = view.splashView.findViewById(R.id.splashParent);
        // Down at (10, 20) and up at (11, 21); the click URL later shows these as 10.0, 20.0 and
        // 11.0.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 11, 21, 0));
        shadowOf(Looper.getMainLooper()).idle();
        parent.performClick();
        // The second click comes right after the first and must not produce a second click
        // request.
        parent.performClick();
        waitFor(() -> requested("/click?x=10.0&y=20.0&ux=11.0"));
        WebView landing = view.splashView.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, landing.getVisibility());
        assertEquals(server.url("/landing"), shadowOf(landing).getLastLoadedUrl());
        // Waits 1.1 s, just over the 1000 ms MIN_CLICK_INTERVAL, before the close click.
        Thread.sleep(1100);
        view.splashView.findViewById(R.id.close).performClick();
        // idleFor runs the main-looper tasks due within the next seven seconds, so delayed tasks
        // run too; the expected list holds a single 7 after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(List.of(1, 4, 5, 7), events);
        // Counts raw request lines, so the two performClick calls must have yielded exactly one
        // request.
        assertEquals(1, server.requests.stream().filter(line -> line.startsWith("GET /click?")).count());
    }

    @Test
    public void imageDownloaderFollowsLocationScalesAndFails() throws Exception {
        Object[] result = new Object[2];
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onError(String message) {
                result[1] = message;
            }
        };
        // Encoded because the target URL is itself a query value.
        String target = URLEncoder.encode(server.url("/moved.png"), "UTF-8");
        // run is called directly, so the download and its callback finish on the test thread
        // before the asserts; the redirect must be followed to /moved.png and the bitmap scaled to
        // 100 by 50.
        new ImageDownloader(new URL(server.url("/redirect?to=" + target)), 100, 50, callback).run();
        assertTrue(server.requests.contains("GET /moved.png"));
        assertEquals(100, ((Bitmap) result[0]).getWidth());
        assertEquals(50, ((Bitmap) result[0]).getHeight());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: null for a body that isn't an image
        new ImageDownloader(new URL(server.url("/not-an-image")), 0, 0, callback).run();
        assertTrue(String.valueOf(result[1]).startsWith("not a decodable image"));
        result[1] = null;
        // An address the download cannot reach must also end in onError, with any message.
        new ImageDownloader(new URL("http://127.0.0.1:1/none.png"), 0, 0, callback).run();
        assertNotNull(result[1]);
    }

    @Test
    public void nativeImageRevealsContentAndRunsPendingShow() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdLoader loader = new NativeAdLoader();
        loader.baseListener = (e, d) -> events.add(e);
        AdInfo info = new AdInfo();
        // jsLoad 2 with a script is the case in which the image callback is expected to evaluate
        // the script in jsWebView.
        info.jsLoad = 2;
        info.jsSource = "var shown = 1;";
        info.trackEvents = List.of(new TrackEvent("show", List.of(server.url("/native-show"))));
        NativeAdView view = new NativeAdView(activity, loader, info);
        view.showAd();
        assertTrue(view.pendingShow);
        new SplashImageCallback(view).onBitmapLoaded(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        assertNotNull(view.imageView.getDrawable());
        assertEquals("var shown = 1;", shadowOf(view.jsWebView).getLastEvaluatedJavascript());
        assertFalse(view.pendingShow);
        // Event 7 for the image comes before the deferred show's 4, and the show tracking URL is
        // then requested.
        assertEquals(List.of(7, 4), events);
        waitFor(() -> requested("/native-show"));
    }
}
