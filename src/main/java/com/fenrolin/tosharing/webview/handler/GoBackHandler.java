/*
 * Ends the hosting activity for this bridge call, then answers the page with an empty JSON object.
 */
package com.fenrolin.tosharing.webview.handler;

import android.support.v4.app.FragmentActivity;

import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class GoBackHandler implements JsBridgeHandler {

    @Override
    public void handle(FragmentActivity context, WebView webView, JSONObject jsObject, JsBridgeCallback callback) {
        JSONObject callBackObj = new JSONObject();
        // finish only schedules the close, so the callback below still runs.
        context.finish();
        callback.onResult(callBackObj);
    }
}
