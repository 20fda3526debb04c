/*
 * Runs real-name verification for a web page in three bridge calls, each answering through
 * handler.setProgressData with JSON text. requestCertifyId sends a name and card number to an HTTP
 * auth endpoint and returns the certifyId found in the response. ocrFace runs face verification
 * with ZIMFacade for a certifyId, such as the one requestCertifyId returns in its message field.
 * getMetaInfo returns ZIMFacade's meta info string. The constructor installs ZIMFacade and creates
 * the facade, and ocrFace and getMetaInfo create it again if it is null.
 */
package com.torvolio.ad.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.torvolio.ad.core.BaseApi;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class RealNameAuthApi extends BaseApi {
    private static final String TAG = RealNameAuthApi.class.getCanonicalName();
    private DWebView mWebView;
    private Activity activity;
    /**
     * The base URL ends in "?" so that the encoded query string can be appended to it directly.
     * The system property torvolio.auth.url replaces it when set.
     */
    private static final String REQUEST_URL = "http://192.168.1.200:8080/auth?";

    public RealNameAuthApi(DWebView mWebView, Activity activity) {
        super(activity);
        this.mWebView = mWebView;
        this.activity = activity;
        // ZIMFacade is installed on the activity before the facade instance is created.
        ZIMFacade.install(activity);
        zimFacade = ZIMFacadeBuilder.create(activity);
    }

    private ZIMFacade zimFacade;

    /**
     * 请求CertifyId
     */
    @JavascriptInterface
    public void requestCertifyId(Object msg, CompletionHandler<String> handler) {
        try {
            // Null or empty input returns without touching the handler, so the page gets no reply.
            if (msg == null || TextUtils.isEmpty(msg.toString())) {
                return;
            }
            // 请求的参数
            JSONObject jsonObject = new JSONObject(msg.toString());
            String name = jsonObject.getString("name");
            String card = jsonObject.getString("card");
            StringBuffer params = new StringBuffer();
            // Both values are URL-encoded as UTF-8. For example, name "A B" and card "12" give the
            // query "name=A+B&card=12".
            params.append("name=" + URLEncoder.encode(name, "UTF-8")).append("&card=" + URLEncoder.encode(card, "UTF-8"));
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(System.getProperty("torvolio.auth.url", REQUEST_URL) + params.toString())
                    .get()
                    .build();
            Call call = client.newCall(request);
            // The request runs asynchronously, and the reply is sent from the OkHttp callback, not
            // from this method.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "requestCertifyId onFailure: ");
                    JSONObject result = new JSONObject();
                    try {
                        // Network failures reply with code 0 and a fixed message.
                        result.put("code", 0);
                        result.put("message", "请求出错");
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    handler.setProgressData(result.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String jsonStr = response.body().string();
                    Log.d(TAG, " requestCertifyId onResponse: " + jsonStr);
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        // "data" is read as a string and parsed again, so it must hold JSON text
                        // that contains a certifyId field.
                        String data = object.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String certifyId = dataObject.getString("certifyId");
                        JSONObject result = new JSONObject();
                        try {
                            // Success replies with code 1 and the certifyId in the message field.
                            result.put("code", 1);
                            result.put("message", certifyId);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                        handler.setProgressData(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, e.toString());
                        // Parse failures are routed to onFailure, so the page gets the same code 0
                        // reply as it would for a network error.
                        onFailure(call, new IOException(e));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject result = new JSONObject();
            try {
                // Errors thrown while building the request reply in a different form: an "error"
                // event with the exception text, and no code field.
                result.put("event", "error");
                result.put("message", e.toString());
                handler.setProgressData(result.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }



    // 进行人脸认证
    @JavascriptInterface
    public void ocrFace(Object certifyId, CompletionHandler<String> handler) {
        String faceCertifyId = null;
        JSONObject object = null;
        try {
            object = new JSONObject(certifyId.toString());
            // The input must be JSON text with a "certifyId" field. Otherwise the method returns
            // without any reply.
            faceCertifyId = object.getString("certifyId");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (zimFacade == null) {
            zimFacade = ZIMFacadeBuilder.create(activity);
        }
        zimFacade.verify(faceCertifyId, true, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                if (response != null && 1000 == response.code) {  //1000表示认证成功.
                    Log.d(TAG, "response: " + response);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("code", 1000);
                        result.put("message", "认证成功");
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    handler.setProgressData(result.toString());
                } else {
                    Log.d(TAG, "response: " + (response != null ? String.valueOf(response.code) : "null"));
                    JSONObject result = new JSONObject();
                    try {
                        // A null response is reported as code 1001. Any other failure passes the
                        // SDK's own code through, with a fixed failure message.
                        if (response != null) {
                            result.put("code", response.code);
                        } else {
                            result.put("code", 1001);
                        }
                        result.put("message", "认证失败");
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    handler.setProgressData(result.toString());
                }
                return true;
            }
        });
    }


    // 获取 MetaInfo 信息
    @JavascriptInterface
    public void getMetaInfo(Object msg, CompletionHandler<String> handler) {
        if (zimFacade == null) {
            zimFacade = ZIMFacadeBuilder.create(activity);
        }
        // The meta info is sent as the message field alone, with no code field, unlike the other
        // replies.
        String metaInfos = ZIMFacade.getMetaInfos(activity);
        JSONObject result = new JSONObject();
        try {
            result.put("message", metaInfos);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        handler.setProgressData(result.toString());
    }

}
