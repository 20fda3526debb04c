package com.dormelor.sdk.event.http.databean;

/**
 * One item of a flow list.
 */
public class ItemFlowResponse {
}
