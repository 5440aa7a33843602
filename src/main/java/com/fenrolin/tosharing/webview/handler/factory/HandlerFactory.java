/*
 * Maps a parsed bridge call to the handler that serves it, or null when none does.
 */
package com.fenrolin.tosharing.webview.handler.factory;

import android.support.annotation.Nullable;

import com.fenrolin.tosharing.bean.jsbridge.JsBridge;
import com.fenrolin.tosharing.webview.handler.interfaces.JsBridgeHandler;

public interface HandlerFactory {
    @Nullable
    JsBridgeHandler createHandler(JsBridge jsBridge);
}
