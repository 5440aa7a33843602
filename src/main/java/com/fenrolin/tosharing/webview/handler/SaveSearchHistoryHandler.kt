/*
 * Stores search history sent by the web page. It reads the "list" value from the call's params and
 * saves its string form in preferences under KEY_SAVE_SEARCH_HISTORY. It then replies with an
 * empty JSON object.
 */
package com.fenrolin.tosharing.webview.handler

import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 保存搜索记录
 */
class SaveSearchHistoryHandler : JsBridgeHandler {

    override fun handle(context: FragmentActivity, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        // JSONObject.get throws JSONException when "list" is absent, so the reply below is then
        // never sent.
        val list = params!!.get("list")
        PreferenceUtils.putString(context, PreferenceUtils.KEY_SAVE_SEARCH_HISTORY, list.toString())
        callback.onResult(result)
    }

}
