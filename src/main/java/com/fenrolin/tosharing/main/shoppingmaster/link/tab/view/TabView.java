/*
 * Marker view interface for the tab screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.tab.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface TabView extends IView {
}
