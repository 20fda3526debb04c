/*
 * Mutable ad record whose trackEvents feed AdHelper.reportShow and reportClick, while the touch
 * and click setters store values in macros that reportTrack substitutes into each tracking URL.
 * Each setter returns this so calls can chain.
 */
package com.dormelor.sdk.library;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad from the server's response, with the macros that fill its tracking URLs.
 */
public class AdInfo {

    public String requestId;
    public String orderId;
    public String thAppId;
    public String thAdsId;
    public String imgUrl;
    public String iconUrl;
    public String videoUrl;
    public int videoDuration;
    public String jumpUrl;
    public String invokeUrl;
    public int interactionType;
    public int interactionTypeForce;
    public int jsLoad;
    public String jsSource;
    public int hotArea;
    public String reportsJcUrl;
    /**
     * Null means reportShow and reportClick send nothing for this ad.
     */
    public List<TrackEvent> trackEvents;
    /**
     * Macro name, such as __SHOW_TIME__, to the value that replaces it in a tracking URL.
     */
    public final Map<String, String> macros = new HashMap<>();

    public AdInfo setClickTime(String clickTime) {
        return putMacro("__CLICK_TIME__", clickTime);
    }

    public AdInfo setDownTime(String downTime) {
        return putMacro("__DOWN_TIME__", downTime);
    }

    public AdInfo setDownX(String downX) {
        return putMacro("__DOWN_X__", downX);
    }

    public AdInfo setDownY(String downY) {
        return putMacro("__DOWN_Y__", downY);
    }

    public AdInfo setUpTime(String upTime) {
        return putMacro("__UP_TIME__", upTime);
    }

    public AdInfo setUpX(String upX) {
        return putMacro("__UP_X__", upX);
    }

    public AdInfo setUpY(String upY) {
        return putMacro("__UP_Y__", upY);
    }

    /**
     * A later put for the same name replaces the earlier value; for example,
     * setDownX("10.0").setDownY("20.0") turns "x=__DOWN_X__&y=__DOWN_Y__" into "x=10.0&y=20.0"
     * when the click is reported.
     */
    private AdInfo putMacro(String name, String value) {
        macros.put(name, value);
        return this;
    }
}
