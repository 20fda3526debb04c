/*
 * Stand-in for Aliyun's face check answer (com.aliyun.aliyunface.api.ZIMResponse); 1000 means passed.
 */
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
}
