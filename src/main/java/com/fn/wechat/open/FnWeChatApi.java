/*
 * Wraps the WeChat Open SDK so a host can open a mini program, start a payment, request login
 * authorization, check whether WeChat is installed, and share text, links, videos, images or
 * mini-program cards. getInstance must run first: it stores the app id and activity in static
 * fields, and every public operation refuses to proceed while instance is still null. Each
 * operation creates a fresh IWXAPI into the shared static api field and reads its JSONObject
 * options, then checks the install and sends its request inside a runnable posted to the UI
 * thread. Failures and the install check report back through callBack, which turns a message and
 * code from toMap into a success or error call on the listener.
 */
package com.fn.wechat.open;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fn.wechat.open.util.FnWechatUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FnWeChatApi {
    /**
     * Set by the first getInstance call; every createWXAPI and registerApp call below uses it.
     */
    private static String APP_ID = "";
    /**
     * Replaced by each operation with a newly created IWXAPI and read later from the UI-thread
     * runnables, so at any moment it holds the api from the most recent call.
     */
    private static IWXAPI api;
    /**
     * Null until getInstance runs; each public operation checks it and answers with an error
     * callback while it is still null.
     */
    private static FnWeChatApi instance  = null;
    /**
     * Only openMini uses this stored activity; the other operations take their own Activity
     * argument.
     */
    private static Activity activity;
    /**
     * These assignments write the static fields, so the activity and app id are stored once for
     * the whole process.
     */
    private FnWeChatApi(Activity activity, String appId){
        APP_ID=appId;
        FnWeChatApi.activity=activity;
    }
    /**
     * Lazy, synchronized singleton: only the first call constructs, so later calls return the same
     * object and their activity and appId arguments are not stored.
     */
    public synchronized static FnWeChatApi getInstance(Activity activity, String appId) {
        if (instance == null) {
            instance = new FnWeChatApi(activity, appId);
        } return instance;
    }
    // 打开微信小程序
    public static void openMini(Object options, IFnWeChatListener callback){
        // Checked before options are touched, so calling without getInstance yields an error
        // callback with code -1 instead of a failure.
        if(instance==null){
            callBack(callback,toMap("请先调用getInstance方法","-1"),-1);
            return;
        }
        try{
            // 跳转微信
            api = WXAPIFactory.createWXAPI(activity, APP_ID);
            // Casting a null options does not throw, but the optString call below then throws; a
            // non-JSONObject options throws ClassCastException here. Both land in the catch below
            // and reach the listener as an error.
            JSONObject data=(JSONObject) options;
            String path=data.optString("url");
            String wxMiniId=data.optString("wx_mini_id");
            String type=data.optString("type");
            // optString returns an empty string for missing keys, so an absent url, type or mini
            // program id each gets its own error callback, checked in this order.
            if(TextUtils.isEmpty(path)) {callBack(callback,toMap("小程序跳转url不能为空","-1"),-1);return;}
            if(TextUtils.isEmpty(type)) {callBack(callback,toMap("type不能为空","-1"),-1); return;}
            if(TextUtils.isEmpty(wxMiniId)) {callBack(callback,toMap("微信小程序原始ID不能为空","-1"),-1); return;}
            // Everything in this runnable runs later on the UI thread, outside the surrounding
            // try, so the catch below covers only the setup and validation steps.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(api.isWXAppInstalled()){
                        // 小程序ID
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = wxMiniId;
                        // path was already checked non-empty above, so this test always passes
                        // here.
                        if(!TextUtils.isEmpty(path))
                            req.path = path;
                        // 正式版:0，测试版:1，体验版:2
                        if(type.equals("0"))
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        else if(type.equals("1"))
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                        else if(type.equals("2"))
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                        // If type was not "0", "1" or "2", none of the branches above set
                        // miniprogramType and the Req is sent with the value it was constructed
                        // with.
                        api.sendReq(req);
                    }else{
                        // callBack also skips a null listener, so this check only repeats that
                        // guard.
                        if(callback!=null)
                            callBack(callback,toMap("用户未安装微信","-1"),-1);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            // e.getMessage() may be null, in which case the msg entry of the result map is null.
            callBack(callback,toMap(e.getMessage(),"-1"),-1);
        }
    }

    // 微信支付
    public static void WeChatPay(Activity activity, Object options, IFnWeChatListener listener){
        if(instance==null){
            callBack(listener,toMap("请先调用getInstance方法","-1"),-1);
            return;
        }
        // The third argument is the SDK's checkSignature flag, turned on for payment.
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        JSONObject obj = (JSONObject) options;
        // The PayReq is created here but filled only inside the runnable after every field passes
        // validation.
        PayReq req = new PayReq();

        activity.runOnUiThread(() -> {
            //判断是否安装微信
            if (api.isWXAppInstalled()) {
                try {
                    // Validation runs on the UI thread after the install check, so when WeChat is
                    // missing the listener hears that first, even if options are incomplete.
                    if (obj == null) {
                        callBack(listener,toMap("参数不能为空","-1"),-1);
                        return;
                    }
                    // Each required key is checked in turn, and the first empty one ends the call
                    // with its own message; for example, options with appid but no partner_id
                    // report only the partner_id error.
                    if (TextUtils.isEmpty(obj.optString("appid"))) {
                        callBack(listener,toMap("appid不能为空","-1"),-1);
                        return;
                    }

                    if (TextUtils.isEmpty(obj.optString("partner_id"))) {
                        callBack(listener,toMap("partner_id不能为空","-1"),-1);
                        return;
                    }
                    if (TextUtils.isEmpty(obj.optString("prepay_id"))) {
                        callBack(listener,toMap("prepay_id不能为空","-1"),-1);
                        return;
                    }
                    if (TextUtils.isEmpty(obj.optString("nonce_str"))) {
                        callBack(listener,toMap("nonce_str不能为空","-1"),-1);
                        return;
                    }
                    if (TextUtils.isEmpty(obj.optString("time_stamp"))) {
                        callBack(listener,toMap("time_stamp不能为空","-1"),-1);
                        return;
                    }
                    if (TextUtils.isEmpty(obj.optString("sign"))) {
                        callBack(listener,toMap("sign不能为空","-1"),-1);
                        return;
                    }
                    if (TextUtils.isEmpty(obj.optString("package"))) {
                        callBack(listener,toMap("package不能为空","-1"),-1);
                        return;
                    }
                    // Every key was just confirmed non-empty, so these getString calls find their
                    // values; the catch stays because getString declares JSONException.
                    req.appId = obj.getString("appid");
                    req.partnerId = obj.getString("partner_id");
                    req.prepayId = obj.getString("prepay_id");
                    req.nonceStr = obj.getString("nonce_str");
                    req.timeStamp = obj.getString("time_stamp");
                    req.sign = obj.getString("sign");
                    req.packageValue = obj.getString("package");
                } catch (JSONException e) {
                    // The return keeps the partly filled PayReq from being sent.
                    e.printStackTrace();
                    callBack(listener,toMap(e.getMessage(),"-1"),-1);
                    return;
                }
                // Reached only when all seven fields were copied into the request.
                api.sendReq(req);
            }else{
                if(listener!=null)
                    callBack(listener,toMap("用户未安装微信","-1"),-1);
            }
        });
    }

    // 微信登录
    public static void WeChatLogin(Activity activity, Object options, IFnWeChatListener listener){
        if(instance==null){
            callBack(listener,toMap("请先调用getInstance方法","-1"),-1);
            return;
        }
        // Login creates its api with signature checking off and registers the app id before
        // sending the auth request.
        api = WXAPIFactory.createWXAPI(activity, APP_ID,false);
        api.registerApp(APP_ID);
        JSONObject obj = (JSONObject) options;
        // A null options falls back to the default state.
        String state = obj==null ? "" : obj.optString("state");
        // A null options, or an empty or missing state, gives the fixed default state value.
        if (TextUtils.isEmpty(state))
            state = "diandi_wx_login";
        // finalState gives the lambda an effectively final copy, since state may be reassigned
        // above.
        String finalState = state;
        activity.runOnUiThread(() -> {
            if (api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for access to the user's profile information.
                req.scope = "snsapi_userinfo";
                req.state = finalState;
                api.sendReq(req);
            }else{
                if(listener!=null)
                    callBack(listener,toMap("用户未安装微信","-1"),-1);
            }
        });
    }

    // 判断是否安装微信
    public static void onCheckInstallWeChat(Activity activity, Object options, IFnWeChatListener listener){
        if(instance==null){
            callBack(listener,toMap("请先调用getInstance方法","-1"),-1);
            return;
        }
        // 生成 Api
        api = WXAPIFactory.createWXAPI(activity, APP_ID,true);
        api.registerApp(APP_ID);
        JSONObject obj = (JSONObject) options;
        activity.runOnUiThread(() -> {
            // The one operation with a success path: code 0 when WeChat is installed, -1
            // otherwise.
            if (api.isWXAppInstalled()) {
                if(listener!=null)
                    callBack(listener,toMap("用户已安装微信","0"),0);
            }else{
                if(listener!=null)
                    callBack(listener,toMap("用户未安装微信","-1"),-1);
            }
        });
    }

    // 微信分享
    public static void Share(Activity activity, Object op, IFnWeChatListener listener){

        if(instance==null){
            callBack(listener,toMap("请先调用getInstance方法","-1"),-1);
            return;
        }
        // 生成 Api
        api = WXAPIFactory.createWXAPI(activity, APP_ID,true);
        api.registerApp(APP_ID);
        // A null op throws on optString here; this method has no try, so the exception propagates
        // to the caller.
        JSONObject data = (JSONObject) op;
        String text=data.optString("text");
        String url=data.optString("url");
        String title=data.optString("title");
        String description=data.optString("description");
        String thumbImag=data.optString("thumbImag");
        String videoUrl=data.optString("videoUrl");
        String imagePath=data.optString("imagePath");
        String path=data.optString("path");
        String webpageUrl=data.optString("webpageUrl");
        // optInt yields 0 when the key is missing, which is the release type in the scale noted
        // below.
        int miniprogramType=data.optInt("miniprogramType");
        String userName=data.optString("userName");
        String shareType=data.optString("shareType");// 分享类型: 0 聊天界面，1 朋友圈，2 收藏

        // optString never returns null, so this test rejects a missing shareType along with any
        // value other than "0", "1" or "2". That guarantees the Integer.parseInt calls below
        // succeed and give one of the three scenes.
        if(shareType==null || (!shareType.equals("0")&& !shareType.equals("1")&& !shareType.equals("2")) ){
            callBack(listener,toMap("shareType 错误","-1"),-1);
            return;
        }
        activity.runOnUiThread(() -> {
            if (api.isWXAppInstalled()) {
                // Only the first non-empty field in the order text, url, videoUrl, imagePath, path
                // decides the message type; for example, options with both url and imagePath share
                // a webpage. When all five are empty, nothing is sent and the listener is not
                // called.
                if(!TextUtils.isEmpty(text)){// 文本类型
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // 初始化一个WXTextObject对象，填写分享的文本内容
                    WXTextObject textObj = new WXTextObject();
                    textObj.text = text;
                    // 用WXTextObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description = text;
                    //构造一个Req
                    req.transaction = FnWechatUtil.buildTransaction("text");
                    req.message = msg;
                    //分享类型: 0 聊天界面，1 朋友圈，2 收藏
                    req.scene = Integer.parseInt(shareType);
                    //调用api接口发送数据到微信
                    api.sendReq(req);
                }else if(!TextUtils.isEmpty(url)) { // http分享
                    // Each branch builds its own Req inside the thread.
                    Thread thread = new Thread(new Runnable() {
                        // The link message is built on a separate thread, which loads the
                        // thumbnail and sends the request off the UI thread.
                        @Override
                        public void run() {
                            //用WXWebpageObject对象初始化一个WXMediaMessage对象
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = description;
                            // If no thumbnail loads, the message is sent without one.
                            Bitmap bitmap = FnWechatUtil.getImageBitmap(thumbImag);
                            if(bitmap!=null){
                                // The thumbnail is scaled to 120 by 120 pixels before being
                                // attached, and the original bitmap is recycled after the scaled
                                // copy is made.
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                                bitmap.recycle();
                                msg.setThumbImage(thumbBmp);
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = FnWechatUtil.buildTransaction("webpage");
                            req.message = msg;
                            req.scene = Integer.parseInt(shareType);
                            api.sendReq(req);
                        }
                    });
                    // The UI-thread runnable returns at once; the result of the send is never
                    // reported to the listener.
                    thread.start();

                }else if(!TextUtils.isEmpty(videoUrl)) {// 视频类型
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //初始化一个WXVideoObject，填写url
                            WXVideoObject video = new WXVideoObject();
                            video.videoUrl = videoUrl;
                            //用 WXVideoObject 对象初始化一个 WXMediaMessage 对象
                            WXMediaMessage msg = new WXMediaMessage(video);
                            msg.title = title;
                            msg.description = description;
                            // Same thumbnail handling as the link branch: loaded from thumbImag,
                            // scaled to 120 by 120, source recycled.
                            Bitmap bitmap = FnWechatUtil.getImageBitmap(thumbImag);
                            if(bitmap!=null) {
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                                bitmap.recycle();
                                msg.setThumbImage(thumbBmp);
                            }
                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = FnWechatUtil.buildTransaction("video");
                            req.message = msg;
                            req.scene = Integer.parseInt(shareType);
                            //调用api接口发送数据到微信
                            api.sendReq(req);
                        }
                    });
                    thread.start();

                }else if(!TextUtils.isEmpty(imagePath)) {// 图片类型
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The full image at imagePath becomes the shared content itself, with
                            // no thumbnail scaling.
                            Bitmap bitmap = FnWechatUtil.getImageBitmap(imagePath);
                            //构造一个WXImageObject对象
                            WXImageObject imageObject = new WXImageObject(bitmap);
                            //初始化一个WXMediaMessage对象
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;
                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = FnWechatUtil.buildTransaction("img");
                            req.message = msg;
                            req.scene = Integer.parseInt(shareType);
                            //调用api接口发送数据到微信
                            api.sendReq(req);
                        }
                    });
                    thread.start();
                }else if(!TextUtils.isEmpty(path)) {// 小程序
                    Thread thread = new Thread(() -> {
                        //构建WXMiniProgramObject和WXMediaMessage对象
                        WXMiniProgramObject miniObject = new WXMiniProgramObject();
                        miniObject.webpageUrl= webpageUrl;
                        miniObject.miniprogramType=miniprogramType;//正式版:0，测试版:1，体验版:2
                        miniObject.userName=userName;//要跳转的原始id（gh 开头）
                        miniObject.path=path;//要跳转的 path
                        WXMediaMessage msg = new WXMediaMessage(miniObject);
                        msg.title = title;
                        msg.description = description;
                        Bitmap bitmap = FnWechatUtil.getImageBitmap(thumbImag);
                        if(bitmap!=null) {
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                            bitmap.recycle();
                            msg.setThumbImage(thumbBmp);
                        }
                        //构建发送给 WeChat 的 SendMessageToWX.Req 对象并发送
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = FnWechatUtil.buildTransaction("miniProgram");
                        req.message = msg;
                        // Unlike the other branches, the mini program card always goes to the chat
                        // scene and ignores shareType.
                        req.scene=SendMessageToWX.Req.WXSceneSession;//分享类型: 0 聊天界面，1 朋友圈，2 收藏
                        api.sendReq(req);
                    });
                    thread.start();
                }
            }else{
                // Unlike the other operations, this path does not test the listener first;
                // callBack itself ignores a null listener.
                callBack(listener,toMap("用户未安装微信","-1"),-1);
            }
        });
    }
    /**
     * Dispatches by code: 0 calls success, any other value calls error, and a null listener makes
     * the call do nothing.
     */
    public static void callBack(IFnWeChatListener listener, Map<String,String> result, int type){
        if(listener != null){
            if(type==0){
                listener.success(result);
            }else{
                listener.error(result);
            }
        }
    }
    public static  Map<String,String> toMap(String msg, String type){
        // The TreeMap keeps keys sorted, so iteration gives msg before type; for example,
        // toMap("x","-1") iterates as msg=x, then type=-1.
        Map<String, String> map = new TreeMap<>();
        map.put("type", type);
        map.put("msg",msg);
        return map;
    }
}
