/*
 * Prints what the WeChat helper does for the same calls, first with WeChat absent and then after
 * installing the signed package from FnWeChatApiTest. getInstance runs only once, so both passes
 * use the same instance.
 */
package com.fn.wechat.open;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Example of the WeChat helper, once without WeChat and once with it: mvn -B test -Dtest=WeChatExample
@RunWith(RobolectricTestRunner.class)
public class WeChatExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FnWeChatApi.getInstance(activity, "wx_example");
        System.out.println("== WeChat absent");
        calls(activity);
        FnWeChatApiTest.installWeChat(activity);
        System.out.println("== WeChat present");
        calls(activity);
    }

    private static void calls(Activity activity) throws JSONException {
        FnWeChatApi.onCheckInstallWeChat(activity, new JSONObject(), listener("onCheckInstallWeChat"));
        FnWeChatApi.Share(activity, new JSONObject("{text:'Hello WeChat',shareType:'0'}"), listener("Share"));
        printSent("Share");
        FnWeChatApi.WeChatLogin(activity, new JSONObject("{state:'example'}"), listener("WeChatLogin"));
        printSent("WeChatLogin");
    }

    private static IFnWeChatListener listener(String call) {
        return new IFnWeChatListener() {
            public void success(Map<String, String> result) { System.out.println(call + " success " + result); }
            public void error(Map<String, String> result) { System.out.println(call + " error " + result); }
        };
    }

    private static void printSent(String call) {
        // Takes the next started intent, so each line shows only what that one call sent, or that
        // it sent nothing.
        Bundle sent = FnWeChatApiTest.sentToWeChat();
        // A TreeMap sorts the extras by key, so the printed output keeps the same order from run
        // to run.
        Map<String, Object> extras = new TreeMap<>();
        // When the call started no activity, the null bundle gives an empty key set instead of a
        // NullPointerException.
        for (String key : sent == null ? Set.<String>of() : sent.keySet()) extras.put(key, sent.get(key));
        System.out.println(call + (sent == null ? " sent nothing to WeChat" : " sent to WeChat " + extras));
    }
}
