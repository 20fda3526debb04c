/*
 * Stand-in for Aliyun's face check factory (com.aliyun.aliyunface.api.ZIMFacadeBuilder).
 */
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
