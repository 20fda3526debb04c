/*
 * Carries a batch of flow items together with the request id they belong to, and toString renders
 * both fields in one readable line.
 */
package com.dormelor.sdk.library;

import com.dormelor.sdk.event.http.databean.ItemFlowResponse;

import java.util.List;

public class FlowRequestResponse {

    public List<ItemFlowResponse> list;
    public String requestId;

    @Override
    public String toString() {
        return "FlowRequestResponse{" +
                "list=" + list +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
