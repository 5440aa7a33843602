/*
 * Receives JSON messages that page script posts through the TosharingJSBridge interface and parses
 * each with Gson into a JsBridge. JsBridgeHandlerFactory picks the handler for the message, which
 * runs on the UI thread with the activity, the WebView and the message args as a JSONObject, then
 * replies through a callback. Each reply, and the empty one sent when no handler is found, is
 * wrapped with status 200 and passed to window.TosharingJSBridge.callback in the page along with
 * the request id. After clear, invoke returns early and replies are dropped.
 */
package com.fenrolin.tosharing.webview;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import com.fenrolin.tosharing.bean.jsbridge.JsBridge;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.webview.handler.factory.HandlerFactory;
import com.fenrolin.tosharing.webview.handler.factory.JsBridgeHandlerFactory;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {

    private static final String TAG = "TosharingJSBridge";

    private FragmentActivity activity;

    private WebView webView;

    /**
     * Maps a parsed message to the JsBridgeHandler that serves it. A null result is answered with
     * empty data.
     */
    private HandlerFactory handlerFactory = new JsBridgeHandlerFactory();

    public WebJsBridge(FragmentActivity activity, WebView webView) {

        if (activity != null) {
            this.activity = new WeakReference<>(activity).get();
        }

        if (webView != null) {
            this.webView = new WeakReference<>(webView).get();
        }

    }

    /**
     * The WebView calls this off the main thread, so it only parses and dispatches. An empty
     * message, a cleared bridge or JSON that Gson maps to null is dropped without any reply to the
     * page.
     */
    @JavascriptInterface
    public void invoke(String message) {

        if (StringUtils.isEmpty(message)) {
            return;
        }

        if (activity == null) return;

        final JsBridge jsBridge = new Gson().fromJson(message, JsBridge.class);
        if (jsBridge == null) return;

        LogUtils.info(TAG, message);

        JsBridgeHandler jsBridgeHandler = handlerFactory.createHandler(jsBridge);

        // Args are round-tripped from Gson into org.json. If that fails, args stays null and the
        // handler gets null params.
        JSONObject args = null;
        try {
            args = new JSONObject(new Gson().toJson(jsBridge.getArgs()));
        } catch (JSONException e) {
        }
        if (activity != null && jsBridgeHandler != null) {
            // Page script calls in on the WebView's bridge thread; the handlers show dialogs and toasts.
            final FragmentActivity context = activity;
            final JSONObject params = args;
            context.runOnUiThread(() -> jsBridgeHandler.handle(context,
                    webView,
                    params,
                    result -> runOnMainThread(jsBridge, result)));
        } else {
            runOnMainThread(jsBridge, new JSONObject());
        }

    }


    /**
     * A reply made on another thread is posted to the UI thread. On the main thread, or once the
     * activity is gone, it is written from the current thread.
     */
    private void runOnMainThread(JsBridge jsBridge, JSONObject baseResponse) {

        if (activity != null && Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> callbackToJs(jsBridge, baseResponse));
        } else {
            callbackToJs(jsBridge, baseResponse);
        }
    }

    private void callbackToJs(JsBridge jsBridge, JSONObject data) {

        if (webView == null) return;
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 200);
            jsonObject.put("message", "");
            jsonObject.put("data", data);

            String response = jsonObject.toString();
            // escape backslashes before quotes so the JSON text survives as a JS string literal
            String callback = "window.TosharingJSBridge.callback(" + jsBridge.getId() + ",\"" + response.replace("\\", "\\\\").replace("\"", "\\\"") + "\");";
            // The id is written into the script as is. For id 7 the script is
            // window.TosharingJSBridge.callback(7,"{\"status\":200,...}"). A javascript: url is
            // percent-decoded before it runs, so each % is sent as %25.
            webView.loadUrl("javascript:" + callback.replace("%", "%25"));
        } catch (Exception e) {
        }

    }

    /**
     * Turns off the WebView's proxy and extension state before destroying it, then drops both
     * references. BrowserFragment.onDestroyView calls this before its own teardown of the same
     * WebView.
     */
    public void clear() {

        if (webView != null) {
            webView.getSettingsExtension().setUseQProxy(false);
            webView.getX5WebViewExtension().deactive();
            webView.destroy();
            webView = null;
        }
        activity = null;

    }

}
