/*
 * One bridge action: it receives the host activity, the web view and the call's JSON arguments,
 * and answers through the callback.
 */
package com.fenrolin.tosharing.webview.handler.interfaces;

import android.support.v4.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * 处理一个特定的JsBridge功能
 */
public interface JsBridgeHandler {
    void handle(FragmentActivity context, WebView webView, JSONObject jsObject,
                JsBridgeCallback callback);
}
