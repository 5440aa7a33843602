/*
 * Opens GalleryActivity with every parameter from the page passed as JSON text. The page is
 * answered right after the launch, not when the gallery finishes.
 */
package com.fenrolin.tosharing.webview.handler

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.gallery.activity.GalleryActivity
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 跳转相册
 */
class OpenGalleryHandler : JsBridgeHandler {

    override fun handle(context: FragmentActivity, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        val intent = Intent(context, GalleryActivity::class.java)
        // A null params is passed as the text "null".
        intent.putExtra("data", params.toString())
        context.startActivity(intent)
        callback.onResult(result)
    }
}
