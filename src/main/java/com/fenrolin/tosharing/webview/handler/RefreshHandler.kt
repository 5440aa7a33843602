/*
 * Keeps a stored map from each page address without its query to the first full address seen for
 * it. Each call loads the map from preferences, adds the entry only when the base is new, and
 * saves it.
 */
package com.fenrolin.tosharing.webview.handler

import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.sharingmodule.config.AppConfig
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils
import com.fenrolin.tosharing.util.LogUtils
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import org.json.JSONException
import org.json.JSONObject

/**
 * 按去掉参数后的地址保存页面地址
 */

class RefreshHandler : JsBridgeHandler {
    companion object {
        const val TAG = "RefreshHandler"
    }

    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        try {
            val url = AppConfig.HOST_URL + params!!.getString("url")
            // The first call finds no stored map and starts an empty one.
            var map = PreferenceUtils.loadObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL, StringMapTypeToken().type)
                    as HashMap<String, String>?
            if (map == null) {
                map = HashMap()
            }
            LogUtils.info(TAG, "map:" + map!!.size)

            // For example, "H/a?x=1" and then "H/a?x=2" leaves map["H/a"] = "H/a?x=1". The later
            // address is ignored because its base is already present.
            if (url.contains("?")) {
                val baseUrl = url.split("?")[0]
                if (!map.containsKey(baseUrl)) {
                    map[baseUrl] = url
                    // The map is saved only when an entry was added, so repeated addresses cause
                    // no write.
                    PreferenceUtils.saveObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL, map)
                }
            } else {
                if (!map.containsKey(url)) {
                    map[url] = url
                    LogUtils.info(TAG, "put:$url")
                    PreferenceUtils.saveObjectByKey(activity, PreferenceUtils.KEY_REFRESH_MAP_URL, map)
                }
            }
        } catch (e: JSONException) {
        }

        callback.onResult(result)
    }

    class StringMapTypeToken : TypeToken<HashMap<String, String>>()
}
