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

/**
 * Starts a WeChat payment from the page's parameters, then replies only when a WXPayEvent arrives.
 */
public class WxPayHandler implements JsBridgeHandler {

    private JsBridgeCallback callback;

    @Override
    public void handle(FragmentActivity context, WebView webView, JSONObject jsObject, JsBridgeCallback callback) {
        // Kept in a field because the reply is sent later, from the event subscriber rather than
        // from handle.
        this.callback = callback;
        try {
            // Registered before paying so the result event cannot arrive first; the subscriber
            // unregisters after the first result it sees.
            EventBus.getDefault().register(this);
            // Each key must be present and hold a string. A missing key throws JSONException, and
            // pay is never reached.
            String appid = (String) jsObject.get("appid");
            String partnerid = (String) jsObject.get("partnerid");
            String prepayid = (String) jsObject.get("prepayid");
            String packageStr = (String) jsObject.get("package");

            String noncestr= (String) jsObject.get("noncestr");
            String timestamp = (String) jsObject.get("timestamp");
            String sign = (String) jsObject.get("sign");
            WxPayManager.getInstance().pay(context,appid,
                    partnerid,
                    prepayid,
                    packageStr,
                    noncestr,
                    timestamp,
                    sign);
        } catch (JSONException e) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayEvent(WXPayEvent payEvent) {
        JSONObject callBackObj = new JSONObject();
        try {
            if (!StringUtils.isEmpty(payEvent.getNumber())) {
                // errCode is added only when the event carries a non-empty number; otherwise the
                // page receives an empty object.
                callBackObj.put("errCode", Integer.parseInt(payEvent.getNumber()));
            }
        } catch (JSONException e) {
        }
        if (callback != null) {
            callback.onResult(callBackObj);
        }
        EventBus.getDefault().unregister(this);
    }

}
