/*
 * Receives the JSON result a handler returns for one call.
 */
package com.fenrolin.tosharing.webview.handler.interfaces;

import org.json.JSONObject;

public interface JsBridgeCallback {
    void onResult(JSONObject jsonObject);
}
