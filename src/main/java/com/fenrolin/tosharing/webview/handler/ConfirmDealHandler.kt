/*
 * Answers a web page bridge call by opening ConfirmDealActivity with the call's JSON passed as the
 * string extra "data". It then replies at once with an empty JSON object and does not wait for
 * anything that screen does.
 */
package com.fenrolin.tosharing.webview.handler

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.main.person.order.detail.confirm.ConfirmDealActivity
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

class ConfirmDealHandler : JsBridgeHandler {

    override fun handle(activity: FragmentActivity?, view: WebView?, data: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        val intent = Intent(activity, ConfirmDealActivity::class.java)
        intent.putExtra("data", data.toString())
        activity!!.startActivity(intent)
        callback.onResult(result)
    }
}
