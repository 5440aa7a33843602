/*
 * Opens BrowserActivity at the app host plus the "url" the page passes. The page is answered right
 * away with an empty object.
 */
package com.fenrolin.tosharing.webview.handler

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.sharingmodule.config.AppConfig
import com.fenrolin.tosharing.webview.BrowserActivity
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 跳转浏览器界面
 */
class OpenBrowserHandler : JsBridgeHandler {

    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        val intent = Intent(activity, BrowserActivity::class.java)
        // A null params or a missing "url" throws out of handle, and the callback is never
        // answered.
        intent.putExtra(BrowserActivity.PARAM_URL, AppConfig.HOST_URL + params!!.get("url"))
        // With no activity the intent is built but not started, yet the callback is still
        // answered.
        if (activity != null)
            activity.startActivity(intent)
        callback.onResult(result)
    }
}
