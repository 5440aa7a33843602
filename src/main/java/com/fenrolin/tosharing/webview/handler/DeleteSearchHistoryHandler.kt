/*
 * Web bridge handler that clears the search history kept in PreferenceUtils under
 * KEY_SAVE_SEARCH_HISTORY. It answers through the JsBridgeCallback, so the page learns the request
 * was handled.
 */
package com.fenrolin.tosharing.webview.handler

import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

class DeleteSearchHistoryHandler: JsBridgeHandler{
    override fun handle(context: FragmentActivity, view: WebView?, data: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        // The incoming data is ignored; the stored history key is removed and an empty JSON object
        // is sent back.
        PreferenceUtils.removeKey(context, PreferenceUtils.KEY_SAVE_SEARCH_HISTORY)
        callback.onResult(result)
    }
}
