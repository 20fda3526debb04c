/*
 * reportTrack compares event with SHOW or CLICK exactly, so an item with any other spelling is
 * never sent; urls may hold macros.
 */
package com.dormelor.sdk.library;

import java.util.List;

/**
 * The tracking URLs of one event of an ad: "show" or "click".
 */
public class TrackEvent {

    public static final String SHOW = "show";
    public static final String CLICK = "click";

    public String event;
    public List<String> urls;

    public TrackEvent(String event, List<String> urls) {
        this.event = event;
        this.urls = urls;
    }
}
