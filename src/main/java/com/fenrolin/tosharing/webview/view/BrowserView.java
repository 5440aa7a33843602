/*
 * Declares nothing beyond IView; WebViewPresenter is typed on it.
 */
package com.fenrolin.tosharing.webview.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface BrowserView extends IView {
}
