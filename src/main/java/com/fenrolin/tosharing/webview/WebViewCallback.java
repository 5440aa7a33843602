/*
 * Listener contract with a start signal and success and failure methods that each carry a value of
 * type T.
 */
package com.fenrolin.tosharing.webview;

public interface WebViewCallback<T> {

    void onStart();

    void onSuccess(T data);

    void onFailure(T data);

}
