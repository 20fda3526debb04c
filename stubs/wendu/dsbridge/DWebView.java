/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge.DWebView), a small working replacement of its
 * JS bridge. The page calls one entry, _dsbridge.call("namespace.method", args), where args is the
 * JSON text {"data": <argument>, "callback": "<name of a page function>"} (both optional). It calls
 * that @JavascriptInterface method of the object registered under namespace with the argument as
 * sent (an object arrives as org.json.JSONObject, an array as JSONArray) and a CompletionHandler,
 * or with no argument where the method takes none. Each setProgressData(value) runs
 * <callback>(<value>) in the page through evaluateJavascript on the UI thread; a String value
 * arrives as a JS string.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored under null here, so the page can't reach that object, and a
        // null object throws at the log line; DSBridge stores a null namespace as "" and ignores a
        // null object.
        javascriptObjects.put(namespace, object);
        Log.i(TAG, "addJavascriptObject " + namespace + " -> " + object.getClass().getName());
    }

    /** The page's entry (see the top comment); runs on the thread the page calls it on. */
    @JavascriptInterface
    public void call(String method, String args) {
        int dot = method.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        try {
            JSONObject json = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            Object data = json.isNull("data") ? null : json.get("data");
            String callback = json.optString("callback", null);
            CompletionHandler<Object> handler = value -> sendToPage(callback, value);
            for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                    int count = m.getParameterTypes().length;
                    m.invoke(target, count == 0 ? new Object[0] : count == 1 ? new Object[]{data} : new Object[]{data, handler});
                    return;
                }
            }
            Log.w(TAG, "no method " + method);
        } catch (Exception e) {
            Log.e(TAG, "call " + method + " failed", e);
        }
    }

    private void sendToPage(String callback, Object value) {
        if (callback == null) {
            return;
        }
        String script = callback + "(" + (value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value)) + ")";
        new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
    }
}
