/*
 * Logs the user out when the page asks. It wipes web storage, the stored list, all preferences and
 * the shared status-bar colour cache. Then it restarts at MainActivity and logs out of WeChat. The
 * page always gets an empty reply, even when there was no activity and nothing was cleared.
 */
package com.fenrolin.tosharing.webview.handler

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.webkit.WebStorage
import com.fenrolin.tosharing.main.MainActivity
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.fenrolin.tosharing.wxapi.helper.WxApiHelper
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * 登出
 */
class LogoutHandler : JsBridgeHandler {

    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()

        clearLoginData(activity)

        callback.onResult(result)
    }

    /**
     * 清除登录数据
     */
    private fun clearLoginData(activity: Activity?) {
        // Without an activity, none of the clearing or navigation below runs.
        if (activity == null) return

        // 清空web缓存
        WebStorage.getInstance().deleteAllData()

        // The stored object is found by its generic type List<String>, which StringListTypeToken
        // keeps.
        PreferenceUtils.removeObject(activity, StringListTypeToken().type)

        // 清除所有情况的登录数据
        PreferenceUtils.clearAll(activity)
        // This is the colour cache that SetStatusBarHandler fills, so colours saved before logout
        // are not used again.
        SetStatusBarHandler.getUrlColorMap()!!.clear()

        // 回到首页
        ActivityStack.getInstance().finishAll()
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()

        // 登出
        WxApiHelper.getInstance()!!.logout()
    }

    /**
     * Subclassing TypeToken keeps the List<String> type argument at runtime, so its type can name
     * the stored value.
     */
    class StringListTypeToken : TypeToken<List<String>>()
}
