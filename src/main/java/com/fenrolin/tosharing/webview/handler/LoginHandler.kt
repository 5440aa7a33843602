/*
 * Handles login sent from the page by storing the token and ref it passes. It then resets the
 * event dispatcher and restarts the app at MainActivity. Any other activities and the calling one
 * are closed, so no screen from before login stays on the stack.
 */
package com.fenrolin.tosharing.webview.handler

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.fenrolin.tosharing.main.MainActivity
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler
import com.tencent.smtt.sdk.WebView
import org.json.JSONException
import org.json.JSONObject

/**
 * 登录
 */
class LoginHandler : JsBridgeHandler {

    override fun handle(activity: FragmentActivity?, view: WebView?, params: JSONObject?, callback: JsBridgeCallback) {
        val result = JSONObject()
        try {
            // Both "token" and "ref" are read before anything is stored, so a missing key stores
            // nothing and shows the toast. A number is kept as its text.
            val token = params!!.getString("token")
            val ref = params.getString("ref")
            // The values are stored before the dispatcher reset and the restart, so MainActivity
            // reads the new token and ref when it starts.
            PreferenceUtils.putString(activity, PreferenceUtils.KEY_TOKEN, token)
            PreferenceUtils.putString(activity, PreferenceUtils.KEY_REF, ref)
            EventDispatcher.getInstance().reset()
            if (activity != null) {
                // The order is to start MainActivity, then finish every stacked activity, then
                // finish this one. The new screen is launched before the old ones close, so the
                // app is not left without a screen.
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
                ActivityStack.getInstance().finishAll()
                activity.finish()
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here, so a null params is not handled by this toast.
            Toast.makeText(activity, "登录异常", Toast.LENGTH_SHORT).show()
        }

        // The callback gets an empty object after success and after the toast alike.
        callback.onResult(result)
    }

}
