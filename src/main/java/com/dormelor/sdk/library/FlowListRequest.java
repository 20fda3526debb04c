/*
 * Holds the state for one flow-list request: a static instance slot, the calling activity, the
 * request id, a load timeout and the listener that receives the flow-list response.
 */
package com.dormelor.sdk.library;

import android.app.Activity;

import com.dormelor.sdk.event.http.databean.FlowListResponse;

public class FlowListRequest extends BaseListRequest<ResultListener<FlowListResponse>> {

    public static FlowListRequest instance;

    public Activity activity;

    public String requestId;

    public int loadTimeout;

    public ResultListener<FlowListResponse> listener;
}
