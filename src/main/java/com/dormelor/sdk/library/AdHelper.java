/*
 * Static helpers that start one new thread per image download and per report, so callers on the UI
 * thread never block. Report URLs come from two sources: reportEvent builds one from an AdBean's
 * reportsUrl plus its ids, while reportShow and reportClick expand the ad's own tracking URLs with
 * its macros. Every report goes through submit to an ApiRequest whose answers reach the single
 * shared SUBMIT_LOGGER.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.text.TextUtils;

import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.ReportData;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/**
 * Image downloads and reports of the SDK. Both run on a thread of their own, off the UI thread;
 * reports are answered to ApiSubmitLogger.
 */
public final class AdHelper {

    private static final ApiSubmitLogger SUBMIT_LOGGER = new ApiSubmitLogger();

    public static void downloadImage(URL url, int width, int height, BitmapCallback callback) {
        new Thread(new ImageDownloader(url, width, height, callback)).start();
    }

    public static void reportShow(AdInfo adInfo) {
        reportTrack(adInfo, TrackEvent.SHOW);
    }

    public static void reportClick(AdInfo adInfo) {
        reportTrack(adInfo, TrackEvent.CLICK);
    }

    /**
     * Sets the size on data before building the URL, so these values replace any earlier ones.
     */
    public static void reportEvent(int event, String adW, String adH, ReportData data) {
        data.setAdW(adW);
        data.setAdH(adH);
        reportEvent(event, data);
    }

    /**
     * Sends the event number with the ad's ids, ext and size to the bean's reportsUrl; nothing is
     * sent without one.
     */
    public static void reportEvent(int event, ReportData data) {
        AdBean bean = data.adBean;
        if (TextUtils.isEmpty(bean.getReportsUrl())) {
            return;
        }
        StringBuilder url = new StringBuilder(bean.getReportsUrl());
        url.append(bean.getReportsUrl().contains("?") ? "&" : "?").append("event=").append(event);
        // Fixed order app_id, ad_id, th_app_id, th_ads_id, request_id, order_id, ext, ad_w, ad_h;
        // null values are skipped, so with only appId "app" and adW "100" set the tail is
        // "&app_id=app&ad_w=100".
        appendParam(url, "app_id", bean.getAppId());
        appendParam(url, "ad_id", bean.getAdId());
        appendParam(url, "th_app_id", bean.getThAppId());
        appendParam(url, "th_ads_id", bean.getThAdsId());
        appendParam(url, "request_id", bean.getRequestId());
        appendParam(url, "order_id", bean.getOrderId());
        appendParam(url, "ext", bean.getExt());
        appendParam(url, "ad_w", data.getAdW());
        appendParam(url, "ad_h", data.getAdH());
        submit(url.toString());
    }

    /**
     * The first IPv4 address of the device's interfaces that are up, other than loopback, or "".
     */
    public static String getIpAddress(Context context) {
        // Interfaces and their addresses are taken in the order they are listed, so the result is
        // the first match in that order; a SocketException also ends in "".
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends each tracking URL of the given event with every macro replaced by its value.
     */
    private static void reportTrack(AdInfo adInfo, String event) {
        if (adInfo.trackEvents == null) {
            return;
        }
        // Only items whose event equals the given name exactly and that have URLs are used; every
        // URL of every matching item is sent, so a duplicate URL is sent twice.
        for (TrackEvent trackEvent : adInfo.trackEvents) {
            if (!event.equals(trackEvent.event) || trackEvent.urls == null) {
                continue;
            }
            for (String url : trackEvent.urls) {
                // Each entry replaces all of its occurrences in turn, in the HashMap's unspecified
                // order; a macro with no entry stays in the URL as written.
                for (Map.Entry<String, String> macro : adInfo.macros.entrySet()) {
                    url = url.replace(macro.getKey(), macro.getValue());
                }
                submit(url);
            }
        }
    }

    /**
     * Always appends with '&', so it relies on reportEvent having already started the query with
     * event=. A null value adds nothing while an empty string adds "name="; values are UTF-8
     * form-encoded, so a space becomes '+'.
     */
    private static void appendParam(StringBuilder url, String name, String value) {
        if (value == null) {
            return;
        }
        try {
            url.append('&').append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller gets no result; only SUBMIT_LOGGER sees the answer.
     */
    private static void submit(String url) {
        new Thread(new ApiRequest(url, SUBMIT_LOGGER)).start();
    }
}
