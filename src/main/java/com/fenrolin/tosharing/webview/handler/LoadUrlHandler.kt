/*
 * Runs a request from the page to load a path under the app host in the same WebView, on the UI
 * thread. handle only checks for a view and queues LoadUrlRunnable; the runnable builds the full
 * URL and compares it with the page now shown. The comparison ignores this user's release ref, so
 * a page differs from the request only by that ref and is not reloaded.
 */
package com.fenrolin.tosharing.webview.handler

import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.sharingmodule.config.AppConfig
import com.fenrolin.tosharing.sharingmodule.util.StringUtils
import com.fenrolin.tosharing.util.UserSession
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 *
 * 跳转本身Url界面
 *
 */

class LoadUrlHandler : JsBridgeHandler {
    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()

        // With no view the method returns before answering the callback, so the page gets no
        // reply.
        if (view == null) return

        if (activity != null) {
            activity.runOnUiThread(LoadUrlRunnable(params, activity, view))
        }

        // The empty result is sent whether or not a load happens, and does not wait for the
        // runnable.
        callback.onResult(result)
    }

    private class LoadUrlRunnable(private val params: JSONObject?, private val activity: FragmentActivity,
                                  private val view: WebView) : Runnable {

        override fun run() {
            try {
                // A null params or a missing "url" key throws here; the catch below swallows it,
                // so nothing loads.
                val url = AppConfig.HOST_URL + params!!.get("url")

                if (!StringUtils.isEmpty(url)) {
                    val ref = UserSession.getReleaseRef(activity)

                    if (StringUtils.isEmpty(ref)) {
                        if (url != view.url) {
                            view.loadUrl(url)
                        }
                    } else {
                        // Removes "?ref=<ref>" and "&ref=<ref>" from the current URL. For example,
                        // with ref "abc", "H/p?ref=abc" becomes "H/p", which matches a request for
                        // "H/p", so no reload happens.
                        val replaced = view.url?.replace("?ref=$ref", "")
                                ?.replace("&ref=$ref", "")
                        if (url != replaced) {
                            view.loadUrl(url)
                        }
                    }
                }
            } catch (e: Exception) {
            }

        }
    }

}
