/*
 * A factory whose createHandler returns null for every bridge call, whatever its method name.
 */
package com.fenrolin.tosharing.webview.handler.factory;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.fenrolin.tosharing.bean.jsbridge.JsBridge;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler;

public class NullHandlerFactory implements HandlerFactory {

    private Activity activity;

    @Nullable
    @Override
    public JsBridgeHandler createHandler(JsBridge jsBridge) {
        return null;
    }

}
