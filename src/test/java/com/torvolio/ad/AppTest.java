/*
 * Drives MainActivity's JavaScript bridge the way its page does and checks the answers. The Page
 * shadow replaces evaluateJavascript on every WebView, so scripts meant for the page are collected
 * instead of run. call invokes a bridge method on another thread with callback "cb", and page
 * waits for the scripts and unpacks each cb(...) argument as JSON. Ads come from FnAdSDK, face
 * checks from ZIMFacade and certify ids from a local StandInServer.
 */
package com.torvolio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.fn.sdk.FnAdSDK;
import com.torvolio.ad.advertising.defaultAd.SplashAd.FnSplashAdListener;
import com.torvolio.ad.advertising.defaultAd.SplashAd.SplashAd;
import com.torvolio.ad.api.FnAdApi;
import com.torvolio.ad.api.RealNameAuthApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import wendu.dsbridge.DWebView;

/** The app's jobs, driven through the bridge as the page calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Page.class)
public class AppTest {
    /** The scripts that reached the page. */
    static final List<String> scripts = new CopyOnWriteArrayList<>();

    /**
     * Robolectric creates shadow instances itself, so Page reaches the test only through the
     * static scripts list. That list is copy-on-write because it may be written from the thread
     * started in call while the test thread reads it.
     */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The callback is never invoked, so the Java side gets no result from these scripts.
            scripts.add(script);
        }
    }

    private MainActivity activity;
    private DWebView web;
    private FrameLayout container;

    @Before
    public void start() {
        // The list is static, so it must be emptied before each test.
        scripts.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.webView);
        container = activity.findViewById(R.id.container);
    }

    /** Calls method with data from another thread, as the page does, with page callback "cb". */
    private void call(String method, String data) throws InterruptedException {
        // The argument is the JSON that the bridge expects, with data and the callback name, so
        // every reply arrives as a cb(...) script. data is inserted as raw JSON, which is why
        // callers pass "null", objects or quoted strings.
        Thread page = new Thread(() -> web.call(method, "{\"data\":" + data + ",\"callback\":\"cb\"}"));
        page.start();
        // Joining and then idling lets the work the call posted to the main thread run before the
        // caller looks at the views.
        page.join();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached the page's callback, waiting up to 5 s for count of them. */
    private List<JSONObject> page(int count) throws Exception {
        // Waits at most 100 × 50 ms, about 5 s; on timeout it returns what arrived, and the
        // caller's assertion then fails.
        for (int i = 0; i < 100 && scripts.size() < count; i++) {
            Thread.sleep(50);
            idle();
        }
        List<JSONObject> messages = new ArrayList<>();
        // Every script collected so far is parsed, not just count of them, so the result is the
        // test's whole history.
        for (String s : scripts) {
            assertTrue(s, s.startsWith("cb(") && s.endsWith(")"));
            // Wrapping the argument in [ ] and reading element 0 as a string gives the object's
            // text whether it was sent as a quoted JSON string or as a bare object; for
            // cb("{\"event\":\"onLoaded\"}") it yields {"event":"onLoaded"}.
            messages.add(new JSONObject(new JSONArray("[" + s.substring(3, s.length() - 1) + "]").getString(0)));
        }
        return messages;
    }

    private List<String> events(int count) throws Exception {
        List<String> events = new ArrayList<>();
        for (JSONObject message : page(count)) {
            events.add(message.getString("event"));
        }
        return events;
    }

    private FrameLayout.LayoutParams lastHolder() {
        // Ads are added after the web view, so the container's last child is the most recently
        // added holder.
        return (FrameLayout.LayoutParams) container.getChildAt(container.getChildCount() - 1).getLayoutParams();
    }

    private void tapLast(ViewGroup parent) {
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        idle();
    }

    @Test
    public void startShowsThePageWithBothApisOnTheBridge() {
        assertEquals(container, web.getParent());
        assertEquals(activity.getString(R.string.page_url), shadowOf(web).getLastLoadedUrl());
        List<String> registered = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DWebView")) {
            registered.add(item.msg);
        }
        assertEquals(List.of("addJavascriptObject fnAd -> " + FnAdApi.class.getName(),
                "addJavascriptObject realNameAuth -> " + RealNameAuthApi.class.getName()), registered);
    }

    @Test
    public void bannerAfterInitIsPlacedAndReportsToThePage() throws Exception {
        call("fnAd.fn_Init", "null");
        call("fnAd.showBannerAd", "{\"position\":\"top\",\"margins\":[1,2,3,4]}");
        assertEquals(2, container.getChildCount());
        FrameLayout.LayoutParams params = lastHolder();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(List.of(1, 2, 3, 4), List.of(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        assertEquals(List.of("onLoaded"), events(1));
        // Taps the ad view inside the holder; its click removes the view, and the page then gets
        // onClosed.
        tapLast((ViewGroup) container.getChildAt(1));
        assertEquals(List.of("onLoaded", "onClosed"), events(2));
    }

    @Test
    public void bannerWithoutMarginsOrTopGoesToTheBottomWithZeros() throws Exception {
        call("fnAd.fn_Init", "null");
        // A position other than top, and no position at all, both go to the bottom, and missing
        // margins become zeros.
        for (String data : new String[] {"{\"position\":\"left\"}", "{}"}) {
            call("fnAd.onShowBannerAD", data);
            FrameLayout.LayoutParams params = lastHolder();
            assertEquals(Gravity.BOTTOM, params.gravity);
            assertEquals(List.of(0, 0, 0, 0), List.of(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        }
    }

    @Test
    public void adsBeforeInitSendTheirErrorToThePage() throws Exception {
        call("fnAd.showBannerAd", "{\"position\":\"top\"}");
        call("fnAd.onShowInterstitialAD", "{}");
        call("fnAd.onShowRewardVideoAD", "{}");
        // Before fn_Init the banner sends only onError, while the interstitial and the reward
        // video each send onLoad first, five messages in all; the first carries FnAdSDK's
        // not-initialised code.
        assertEquals(List.of("onError", "onLoad", "onError", "onLoad", "onError"), events(5));
        assertEquals(FnAdSDK.ERROR_NOT_INITIALISED, page(5).get(0).getInt("code"));
    }

    private void showAndTap(String method, List<String> shown, List<String> closed) throws Exception {
        call("fnAd.fn_Init", "null");
        call(method, "{}");
        assertEquals(shown, events(shown.size()));
        // Full-screen ads go into the activity's content view, so its last child is the ad just
        // shown; the expected lists repeat earlier events because page returns all of them.
        tapLast(activity.findViewById(android.R.id.content));
        assertEquals(closed, events(closed.size()));
    }

    @Test
    public void interstitialReportsLoadAndCloseToThePage() throws Exception {
        showAndTap("fnAd.showInterstitialAd", List.of("onLoad", "onLoaded"), List.of("onLoad", "onLoaded", "onClosed"));
    }

    @Test
    public void rewardVideoReportsRewardAndCloseToThePage() throws Exception {
        showAndTap("fnAd.showRewardVideoAd", List.of("onLoad", "onLoaded"),
                List.of("onLoad", "onLoaded", "onReward", "onClosed"));
    }

    @Test
    public void splashForwardsItsEventsToTheListener() throws Exception {
        List<String> got = new ArrayList<>();
        FnSplashAdListener listener = new FnSplashAdListener() {
            public void onAdLoaded() { got.add("loaded"); }
            public void onAdShow() { got.add("show"); }
            public void onAdClick() { got.add("click"); }
            public void onAdClosed() { got.add("closed"); }
            public void onAdError(int code, String msg) { got.add("error " + code); }
        };
        // The first loadAd runs before fn_Init and gets the not-initialised error; the second
        // loads and shows, and the tap then gives click followed by closed.
        SplashAd.getInstance().loadAd(container, activity, listener);
        call("fnAd.fn_Init", "null");
        SplashAd.getInstance().loadAd(container, activity, listener);
        tapLast(container);
        assertEquals(List.of("error " + FnAdSDK.ERROR_NOT_INITIALISED, "loaded", "show", "click", "closed"), got);
    }

    @Test
    public void requestCertifyIdSendsTheServersCertifyId() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // The space in the name appears as + in the logged request, as form encoding writes
            // it.
            call("realNameAuth.requestCertifyId", "{\"name\":\"Li Lei\",\"card\":\"110101199001011234\"}");
            JSONObject message = page(1).get(0);
            assertEquals(1, message.getInt("code"));
            // Throws unless the message parses as a UUID, which fails the test.
            UUID.fromString(message.getString("message"));
            assertEquals(List.of("GET /auth?name=Li+Lei&card=110101199001011234"), server.requests);
        } finally {
            server.stop();
        }
    }

    @Test
    public void requestCertifyIdSendsNothingForEmptyAndCodeZeroWhenServerIsDown() throws Exception {
        StandInServer server = StandInServer.start();
        // Empty data sends no request and no script. The server is stopped before the second call,
        // so that call's request fails and the page gets code 0; the script count of 1 shows that
        // only this call answered.
        call("realNameAuth.requestCertifyId", "\"\"");
        server.stop();
        call("realNameAuth.requestCertifyId", "{\"name\":\"Li Lei\",\"card\":\"1\"}");
        assertEquals(0, page(1).get(0).getInt("code"));
        assertEquals(1, scripts.size());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void ocrFaceFailsUnlessTheCheckPasses() throws Exception {
        // Without answerNextVerify, ZIMFacade answers FAILED; the next call is set to answer 1000.
        call("realNameAuth.ocrFace", "{\"certifyId\":\"abc\"}");
        ZIMFacade.answerNextVerify(1000);
        call("realNameAuth.ocrFace", "{\"certifyId\":\"abc\"}");
        List<JSONObject> messages = page(2);
        assertEquals(ZIMFacade.FAILED, messages.get(0).getInt("code"));
        assertEquals(1000, messages.get(1).getInt("code"));
    }

    @Test
    public void getMetaInfoSendsTheDevicesMetaInfo() throws Exception {
        call("realNameAuth.getMetaInfo", "null");
        // The message is itself JSON text, from getMetaInfos, that holds the app's package name.
        JSONObject meta = new JSONObject(page(1).get(0).getString("message"));
        assertEquals("com.torvolio.ad", meta.getString("packageName"));
    }
}
