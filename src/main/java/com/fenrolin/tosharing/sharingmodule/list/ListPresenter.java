/*
 * Generic presenter for list views. It adds nothing to BasePresenter and only passes the view to
 * its constructor.
 */
package com.fenrolin.tosharing.sharingmodule.list;

import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public class ListPresenter<V extends IView> extends BasePresenter<V> {
    public ListPresenter(V view) {
        super(view);
    }
}
