/*
 * Starts a WeChat login from the page and answers it later. The callback is stored, the handler
 * subscribes to EventBus, and WxApiHelper starts the login. The reply is sent when a WXLoginEvent
 * arrives on the main thread, and the handler then unsubscribes. The last callback given is the
 * one answered.
 */
package com.fenrolin.tosharing.webview.handler

import android.support.v4.app.FragmentActivity
import com.fenrolin.tosharing.event.WXLoginEvent
import com.fenrolin.tosharing.sharingmodule.util.StringUtils
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.fenrolin.tosharing.wxapi.helper.WxApiHelper
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 微信登录
 */
class WechatLoginHandler : JsBridgeHandler {

    /**
     * Kept between handle and wxLogin, which runs later when the login event arrives.
     */
    private var callback: JsBridgeCallback? = null

    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        this.callback = callback

        // Registering must happen before login starts, or an event sent right away could arrive
        // with no subscriber.
        EventBus.getDefault().register(this)

        WxApiHelper.getInstance().login(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxLogin(event: WXLoginEvent) {
        try {
            val result = JSONObject()
            // An empty number leaves out "code", so the page gets an empty object.
            if (!StringUtils.isEmpty(event.number)) {
                result.put("code", event.number)
            }
            callback?.onResult(result)
            // Unsubscribes after the first event, so later login events do not reach this handler.
            EventBus.getDefault().unregister(this)
        } catch (e: JSONException) {

        }

    }
}
