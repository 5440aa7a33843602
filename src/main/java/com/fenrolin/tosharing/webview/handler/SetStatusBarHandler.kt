/*
 * Sets the status-bar colour that the page asks for. In MainActivity or SplashActivity, colours go
 * into a shared cache keyed by page address without its query. MainActivity shows the cached
 * colour only when the current tab's URL contains that page. Any other BaseActivity takes the
 * colour at once. The colour cache and the tab list are static, so every instance shares them, and
 * LogoutHandler clears the cache.
 */
package com.fenrolin.tosharing.webview.handler

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.util.SparseArray
import com.fenrolin.tosharing.main.MainActivity
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity
import com.fenrolin.tosharing.sharingmodule.config.AppConfig
import com.fenrolin.tosharing.sharingmodule.util.StringUtils
import com.fenrolin.tosharing.splash.SplashActivity
import com.fenrolin.tosharing.util.LogUtils
import com.fenrolin.tosharing.webview.constant.WebUrls
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * JS Bridge的状态设置
 */
class SetStatusBarHandler : JsBridgeHandler {

    /**
     * The callback is answered inside the runnable, after validation. A null activity throws here,
     * the exception is swallowed, and the page gets no reply.
     */
    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        try {
            activity!!.runOnUiThread(SetStatusBarRunnable(params, view, activity, callback))
        } catch (e: Exception) {
        }

    }

    private class SetStatusBarRunnable(private val params: JSONObject?, private val view: WebView?, private val activity: FragmentActivity,
                                       private val callback: JsBridgeCallback) : Runnable {
        override fun run() {
            val result = JSONObject()
            // A null params or a missing "color" throws inside the runnable, where nothing catches
            // it.
            val color = params!!.get("color").toString()

            // An empty color, or one Color.parseColor rejects, ends the run without answering the
            // callback and is not cached.
            if (StringUtils.isEmpty(color)) return
            try { Color.parseColor(color) } catch (e: IllegalArgumentException) { return }

            if (view != null && view.url != null && (activity is MainActivity || activity is SplashActivity)) {
                // New colours are cached only while the cache is not the same size as the tab
                // list. Once it holds as many entries as tabs (5 by default), every write is
                // skipped, even for a page already in it.
                if (getUrlColorMap()!!.size != getTabUrls()!!.size()) {
                    getUrlColorMap()!![view.url.split("?")[0]] = color
                    LogUtils.info(TAG, view.url.split("?")[0] + "--" + color)
                }
                if (activity is MainActivity) {
                    if (getUrlColorMap() != null) {
                        val tabUrl = getTabUrls()!!.get(activity.currentIndex)

                        // The tab URL must contain the page base. For example, tab "H/shop?t=1"
                        // contains base "H/shop", so that page's cached colour is applied.
                        if (tabUrl.contains(view.url.split("?")[0])) {
                            val colorStr = getUrlColorMap()!![view.url.split("?")[0]]
                            if (!StringUtils.isEmpty(colorStr)) {
                                activity.setStatusBar(Color.parseColor(colorStr))
                                LogUtils.info(TAG, "main:" + activity.localClassName + "--" + colorStr)
                            }
                        }
                    }
                }
            } else if (activity is BaseActivity<*>) {
                activity.setStatusBar(Color.parseColor(color))
                LogUtils.info(TAG, activity.localClassName + "--" + color)
            }

            callback.onResult(result)
        }

    }

    companion object {

        /**
         * Created on first read, so a null passed to setUrlColorMap is replaced by an empty map on
         * the next get.
         */
        private var urlColorMap: HashMap<String, String>? = null

        const val TAG = "SetStatusBarHandler"

        /**
         * Holds the tab index to tab URL mapping that MainActivity.currentIndex indexes into.
         */
        private var tabUrls: SparseArray<String>? = null

        fun getUrlColorMap(): HashMap<String, String>? {
            if (urlColorMap == null) {
                urlColorMap = HashMap()
            }
            return urlColorMap
        }

        fun setUrlColorMap(urlColorMap: HashMap<String, String>?) {
            SetStatusBarHandler.urlColorMap = urlColorMap
        }

        fun setTabUrls(tabUrls: SparseArray<String>?) {
            SetStatusBarHandler.tabUrls = tabUrls
        }

        /**
         * Default tabs are keyed 0 to 4, read by MainActivity.currentIndex; setTabUrls replaces
         * them.
         */
        fun getTabUrls(): SparseArray<String>? {
            // The defaults are built only once, on first read. A later setTabUrls(null) makes the
            // next read rebuild them.
            if (tabUrls == null) {
                tabUrls = SparseArray()
                tabUrls!!.put(0, AppConfig.HOST_URL + "/")
                tabUrls!!.put(1, WebUrls.communityUrl)
                tabUrls!!.put(2, WebUrls.shopUrl)
                tabUrls!!.put(3, WebUrls.cartUrl)
                tabUrls!!.put(4, WebUrls.userUrl)
            }
            return tabUrls
        }
    }
}
