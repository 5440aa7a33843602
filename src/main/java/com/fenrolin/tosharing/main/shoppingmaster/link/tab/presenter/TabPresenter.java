/*
 * Presenter for TabView; it adds only a constructor that passes the view to BasePresenter.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.tab.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.link.tab.view.TabView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class TabPresenter extends BasePresenter<TabView> {

    public TabPresenter(TabView view) {
        super(view);
    }
}
