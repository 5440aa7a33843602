/*
 * Presenter typed on BrowserView; it only passes the view to BasePresenter.
 */
package com.fenrolin.tosharing.webview.presenter;

import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.webview.view.BrowserView;

public class WebViewPresenter extends BasePresenter<BrowserView> {

    public WebViewPresenter(BrowserView view) {
        super(view);
    }
}
