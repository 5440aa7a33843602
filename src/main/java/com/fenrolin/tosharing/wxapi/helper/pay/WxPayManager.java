/*
 * Keeps no state between calls. Each pay call creates a new SDK handle for the given app id,
 * checks that WeChat is installed, registers the id and sends a payment request built from the
 * order fields. The outcome arrives later as a WXPayEvent.
 */
package com.fenrolin.tosharing.wxapi.helper.pay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat payment request; the result comes back through WXPayEntryActivity.
 */
public class WxPayManager {

    private static WxPayManager instance;

    public static synchronized WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    public void pay(Context context, String appid, String partnerid, String prepayid, String packageValue,
                    String noncestr, String timestamp, String sign) {
        // The app id comes from the caller, not from the application constant used by the other
        // helpers.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appid, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // Registration happens only after the install check, so nothing is registered when WeChat
        // is missing.
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        // All fields are passed through unchanged; nothing here computes or checks the signature.
        req.sign = sign;
        api.sendReq(req);
    }
}
