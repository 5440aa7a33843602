/*
 * Opens BrowserActivity at the fixed portal URL. It ignores params and view, and answers the page
 * at once with an empty object.
 */
package com.fenrolin.tosharing.webview.handler

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.webview.BrowserActivity
import com.fenrolin.tosharing.webview.constant.WebUrls
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 跳转浏览器固定页串界面
 */
class OpenFixedPageHandler : JsBridgeHandler {

    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        val intent = Intent(activity, BrowserActivity::class.java)
        // The target is always WebUrls.portalUrl, whatever the page sends.
        intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.portalUrl)
        if (activity != null)
            activity.startActivity(intent)
        callback.onResult(result)
    }
}
