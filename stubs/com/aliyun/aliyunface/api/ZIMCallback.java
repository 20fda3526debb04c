/*
 * Stand-in for Aliyun's face check callback (com.aliyun.aliyunface.api.ZIMCallback).
 */
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
