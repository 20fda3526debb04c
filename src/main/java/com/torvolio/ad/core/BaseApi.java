/*
 * Builds JSON strings and hands them to the handler's setProgressData, which leaves the bridge
 * call open so later events can reach the same page callback. The constructor keeps nothing.
 */
package com.torvolio.ad.core;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * Base of the bridge APIs: sends JSON messages to the page as progress data, because one call
 * reports several events.
 */
public class BaseApi {

    public BaseApi(Activity activity) {
    }

    /**
     * Sends {k1: v1, k2: v2} to the page.
     */
    protected void getMsg(String k1, String v1, String k2, String v2, CompletionHandler<String> handler) {
        // If k1 equals k2 the second value replaces the first, and a null value leaves its key
        // out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(k1, v1);
            jsonObject.put(k2, v2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.setProgressData(jsonObject.toString());
    }

    /**
     * Sends the map as a JSON object to the page.
     */
    protected void getMsgObject(Map<String, Object> map, CompletionHandler<String> handler) {
        handler.setProgressData(new JSONObject(map).toString());
    }
}
