/*
 * Two outcomes, success and error, each handed a map of string results.
 */
package com.fn.wechat.open;

import java.util.Map;

public interface IFnWeChatListener {
    void success(Map<String, String> result);

    void error(Map<String, String> result);
}
