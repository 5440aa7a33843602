/*
 * Starts a WeChat pay request from a bridge call and answers the page once the result arrives as a
 * WXPayEvent. handle stores the callback and registers this object on the default EventBus before
 * calling WxPayManager, so an event posted during pay is not missed. wxPayEvent then answers on
 * the main thread and unregisters. If a JSON key is missing, the catch unregisters and answers at
 * once instead.
 */
package com.fenrolin.tosharing.webview.handler;

import android.support.v4.app.FragmentActivity;

import com.fenrolin.tosharing.event.WXPayEvent;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeCallback;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler;
import com.fenrolin.tosharing.wxapi.helper.pay.WxPayManager;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPayHandler implements JsBridgeHandler {

    /**
     * Set in handle and read later by wxPayEvent, which may run after handle has returned.
     */
    private JsBridgeCallback callback;

    @Override
    public void handle(FragmentActivity context, WebView webView, JSONObject jsObject, JsBridgeCallback callback) {
        this.callback = callback;
        try {
            EventBus.getDefault().register(this);
            // Each key must be present; a number is passed as its text. A missing key throws
            // JSONException, and pay is never reached: the page is answered with an empty object.
            String appid = jsObject.getString("appid");
            String partnerid = jsObject.getString("partnerid");
            String prepayid = jsObject.getString("prepayid");
            String packageStr = jsObject.getString("package");

            String noncestr= jsObject.getString("noncestr");
            String timestamp = jsObject.getString("timestamp");
            String sign = jsObject.getString("sign");
            WxPayManager.getInstance().pay(context,appid,
                    partnerid,
                    prepayid,
                    packageStr,
                    noncestr,
                    timestamp,
                    sign);
        } catch (JSONException e) {
            // Unregister before answering, so a later pay event cannot answer this call a second
            // time.
            EventBus.getDefault().unregister(this);
            callback.onResult(new JSONObject());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayEvent(WXPayEvent payEvent) {
        JSONObject callBackObj = new JSONObject();
        try {
            // errCode is added only when the event has a number; otherwise the page receives an
            // empty object. For example, number "0" gives {"errCode":0}.
            if (!StringUtils.isEmpty(payEvent.getNumber())) {
                callBackObj.put("errCode", Integer.parseInt(payEvent.getNumber()));
            }
        } catch (JSONException e) {
        }
        if (callback != null) {
            callback.onResult(callBackObj);
        }
        // Unregistered after answering, so this instance handles a single payment result.
        EventBus.getDefault().unregister(this);
    }

}
