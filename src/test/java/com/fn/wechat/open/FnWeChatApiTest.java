/*
 * Checks FnWeChatApi's static calls on a Robolectric device on which WeChat may be installed as a
 * signed package. Each test starts with the singleton cleared, and usually installs WeChat and
 * calls getInstance before the call under test. The listener turns each answer into one string in
 * heard. sentToWeChat reads what reached WeChat from the activities that were started, and a
 * cursor registered for a provider address catches queries.
 */
package com.fn.wechat.open;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FnWeChatApiTest {
    private final List<String> heard = new ArrayList<>();
    private final IFnWeChatListener listener = new IFnWeChatListener() {
        // Successes get a "success " prefix so that, in heard, they differ from errors, which are
        // stored as the bare message.
        public void success(Map<String, String> result) { heard.add("success " + result.get("msg")); }
        public void error(Map<String, String> result) { heard.add(result.get("msg")); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the static instance so that no test sees a getInstance from an earlier one;
        // callsBeforeGetInstanceAreRefused depends on this.
        ReflectionHelpers.setStaticField(FnWeChatApi.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Registers com.tencent.mm signed with WeChat's public certificate (wechat.cer), as the SDK checks.
    public static void installWeChat(Activity activity) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature(
                FnWeChatApiTest.class.getResourceAsStream("wechat.cer").readAllBytes())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // The package exists only in this test's package manager shadow, so a test that never
        // calls this sees WeChat as absent.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    // The extras of the last intent that the SDK started WeChat with, or null.
    public static Bundle sentToWeChat() {
        // getNextStartedActivity also removes the intent it returns, so repeated calls give
        // different intents and then null once none are left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getExtras();
    }

    @Test
    public void callsBeforeGetInstanceAreRefused() {
        JSONObject empty = new JSONObject();
        FnWeChatApi.openMini(empty, listener);
        FnWeChatApi.WeChatPay(activity, empty, listener);
        FnWeChatApi.WeChatLogin(activity, empty, listener);
        FnWeChatApi.onCheckInstallWeChat(activity, empty, listener);
        FnWeChatApi.Share(activity, empty, listener);
        // All five calls give the same refusal through error, because getInstance has not run
        // since setUp.
        assertEquals(Collections.nCopies(5, "请先调用getInstance方法"), heard);
    }

    @Test
    public void openMiniChecksFieldsAndReachesWeChat() throws Exception {
        installWeChat(activity);
        FnWeChatApi.getInstance(activity, "wx1");
        String[][] query = new String[1][];
        // Any query on this provider address gets this cursor, whose setQuery keeps the selection
        // args that openMini passed.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] p, String s, String[] args, String o) { query[0] = args; }

            @Override
            public void close() {}
        });
        // Each of the first three calls lacks one field (url, type, then wx_mini_id), and heard
        // shows the errors in that order; the fourth call is complete, reaches the provider and
        // adds nothing to heard.
        FnWeChatApi.openMini(new JSONObject("{type:'0',wx_mini_id:'gh_1'}"), listener);
        FnWeChatApi.openMini(new JSONObject("{url:'p',wx_mini_id:'gh_1'}"), listener);
        FnWeChatApi.openMini(new JSONObject("{url:'p',type:'0'}"), listener);
        FnWeChatApi.openMini(new JSONObject("{url:'pages/a',type:'2',wx_mini_id:'gh_1'}"), listener);
        assertEquals(List.of("小程序跳转url不能为空", "type不能为空", "微信小程序原始ID不能为空"), heard);
        // The first four selection args are the app id given to getInstance, the mini program id,
        // the path and the type.
        assertEquals(List.of("wx1", "gh_1", "pages/a", "2"), List.of(query[0]).subList(0, 4));
    }

    @Test
    public void payReportsFirstEmptyFieldAndReachesWeChat() throws Exception {
        installWeChat(activity);
        FnWeChatApi.getInstance(activity, "wx1");
        List<String> expected = new ArrayList<>(List.of("参数不能为空"));
        // A null object gives only the general empty-parameters error.
        FnWeChatApi.WeChatPay(activity, null, listener);
        JSONObject pay = new JSONObject();
        // Each round calls with the key still missing, expects that key's error, then adds the
        // key. The first round lacks appid, the second partner_id, and so on, so the error always
        // names the first missing key in this order.
        for (String key : new String[] {"appid", "partner_id", "prepay_id", "nonce_str", "time_stamp", "sign", "package"}) {
            FnWeChatApi.WeChatPay(activity, pay, listener);
            expected.add(key + "不能为空");
            pay.put(key, key + "1");
        }
        // With all seven keys set, the call adds nothing to heard and sends WeChat a pay request
        // that carries prepay_id1.
        FnWeChatApi.WeChatPay(activity, pay, listener);
        assertEquals(expected, heard);
        assertEquals("prepay_id1", sentToWeChat().getString("_wxapi_payreq_prepayid"));
    }

    @Test
    public void loginReachesWeChatWithState() throws Exception {
        installWeChat(activity);
        FnWeChatApi.getInstance(activity, "wx1");
        FnWeChatApi.WeChatLogin(activity, new JSONObject("{state:'s1'}"), listener);
        assertEquals("s1", sentToWeChat().getString("_wxapi_sendauth_req_state"));
        // With no state given, the request carries the default state diandi_wx_login.
        FnWeChatApi.WeChatLogin(activity, new JSONObject(), listener);
        assertEquals("diandi_wx_login", sentToWeChat().getString("_wxapi_sendauth_req_state"));
        assertEquals(List.of(), heard);
    }

    @Test
    public void checkInstallReportsWhetherWeChatIsThere() throws Exception {
        FnWeChatApi.getInstance(activity, "wx1");
        // The same instance answers error before the install and success after it, so the
        // installed state is read at each call.
        FnWeChatApi.onCheckInstallWeChat(activity, new JSONObject(), listener);
        installWeChat(activity);
        FnWeChatApi.onCheckInstallWeChat(activity, new JSONObject(), listener);
        assertEquals(List.of("用户未安装微信", "success 用户已安装微信"), heard);
    }

    @Test
    public void shareTextReachesWeChatInItsScene() throws JSONException, IOException {
        installWeChat(activity);
        FnWeChatApi.getInstance(activity, "wx1");
        // An empty shareType is refused; "2" is sent along with the text, and scene 2 appears in
        // the request.
        FnWeChatApi.Share(activity, new JSONObject("{text:'hi',shareType:''}"), listener);
        FnWeChatApi.Share(activity, new JSONObject("{text:'hi',shareType:'2'}"), listener);
        assertEquals(List.of("shareType 错误"), heard);
        Bundle sent = sentToWeChat();
        assertEquals("hi", sent.getString("_wxtextobject_text"));
        assertEquals(2, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
    }
}
