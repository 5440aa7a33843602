/*
 * Chooses the handler for a bridge call by its method name. It builds a new object on every call,
 * so handlers that keep per-call state, such as WxPayHandler's stored callback, are never shared
 * between calls. Names must match exactly, including case; an unknown name returns null, which
 * callers must check.
 */
package com.fenrolin.tosharing.webview.handler.factory;

import android.support.annotation.Nullable;

import com.fenrolin.tosharing.bean.jsbridge.JsBridge;
import com.fenrolin.tosharing.webview.handler.ConfirmDealHandler;
import com.fenrolin.tosharing.webview.handler.DeleteSearchHistoryHandler;
import com.fenrolin.tosharing.webview.handler.GoBackHandler;
import com.fenrolin.tosharing.webview.handler.GoShareHandler;
import com.fenrolin.tosharing.webview.handler.LoadUrlHandler;
import com.fenrolin.tosharing.webview.handler.LoginHandler;
import com.fenrolin.tosharing.webview.handler.LogoutHandler;
import com.fenrolin.tosharing.webview.handler.OpenBrowserHandler;
import com.fenrolin.tosharing.webview.handler.OpenFixedPageHandler;
import com.fenrolin.tosharing.webview.handler.OpenGalleryHandler;
import com.fenrolin.tosharing.webview.handler.RefreshHandler;
import com.fenrolin.tosharing.webview.handler.SaveSearchHistoryHandler;
import com.fenrolin.tosharing.webview.handler.SetStatusBarHandler;
import com.fenrolin.tosharing.webview.handler.WechatLoginHandler;
import com.fenrolin.tosharing.webview.handler.WxPayHandler;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler;

public class JsBridgeHandlerFactory implements HandlerFactory {

    @Nullable
    @Override
    public JsBridgeHandler createHandler(JsBridge jsBridge) {
        // A null method name makes the String switch throw NullPointerException instead of
        // reaching default.
        String method = jsBridge.getMethod();
        JsBridgeHandler handler;
        switch (method) {
            case "goBack":
                handler = new GoBackHandler();
                break;
            case "goShare":
                handler = new GoShareHandler();
                break;
            // Several names differ from their handler class: checkout is served by
            // ConfirmDealHandler, push by OpenBrowserHandler, loginSucceed by LoginHandler,
            // requireLogin by OpenFixedPageHandler, replace by LoadUrlHandler, and
            // showComImageList by OpenGalleryHandler.
            case "checkout":
                handler = new ConfirmDealHandler();
                break;
            case "push":
                handler = new OpenBrowserHandler();
                break;
            case "setStatusBar":
                handler = new SetStatusBarHandler();
                break;
            case "logout":
                handler = new LogoutHandler();
                break;
            case "loginSucceed":
                handler = new LoginHandler();
                break;
            case "loginByWeixin":
                handler = new WechatLoginHandler();
                break;
            case "refresh":
                handler = new RefreshHandler();
                break;
            case "requestWxPay":
                handler = new WxPayHandler();
                break;
            case "requireLogin":
                handler = new OpenFixedPageHandler();
                break;
            case "replace":
                handler = new LoadUrlHandler();
                break;
            case "showComImageList":
                handler = new OpenGalleryHandler();
                break;
            case "saveSearchHistory":
                handler = new SaveSearchHistoryHandler();
                break;
            case "deleteSearchHistory":
                handler = new DeleteSearchHistoryHandler();
                break;
            // A new bridge method needs its own case here; without one, calls to it get null.
            default:
                handler = null;
                break;
        }
        return handler;
    }

}
