/*
 * Lazily creates one SDK handle from the application context and registers the app id with it.
 * getInstance builds it on first use and login sends an auth request through it. unregister drops
 * the registration and clears the singleton, so the next getInstance creates and registers a new
 * handle.
 */
package com.fenrolin.tosharing.wxapi.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.sharingmodule.base.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the app's registered WeChat api and starts WeChat login; the code comes back through WXEntryActivity.
 */
public class WxApiHelper {

    /**
     * Read and written only under the class lock, in getInstance and unregister.
     */
    private static WxApiHelper instance;

    private final IWXAPI api;

    private WxApiHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, MyApplication.WX_APP_ID, true);
        api.registerApp(MyApplication.WX_APP_ID);
    }

    /**
     * Null while the application context is not set yet.
     */
    public static synchronized WxApiHelper getInstance() {
        if (instance == null) {
            Context context = BaseApplication.getContext();
            // Nothing is cached when the context is missing, so a later call tries again.
            if (context == null) return null;
            instance = new WxApiHelper(context);
        }
        return instance;
    }

    /**
     * Asks WeChat for an auth code; without the WeChat app only a toast is shown.
     */
    public void login(Activity activity) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(BaseApplication.getContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the returned code arrives as a WXLoginEvent from
        // WXEntryActivity.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * Unregisters the app from WeChat; the next getInstance registers it again.
     */
    public void unregister() {
        api.unregisterApp();
        synchronized (WxApiHelper.class) {
            instance = null;
        }
    }

    public void logout() {
        // Same as unregister; this class keeps no login state of its own.
        unregister();
    }
}
