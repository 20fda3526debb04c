package com.dormelor.sdk.event.http.databean;

/**
 * The ad server's answer to a flow list request.
 */
public class FlowListResponse {
}
