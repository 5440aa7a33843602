/*
 * Presenter for the sort screen; it only hands its SortView to BasePresenter and adds no behaviour
 * of its own.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.presenter2;

import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view2.SortView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class SortPresenter extends BasePresenter<SortView> {

    public SortPresenter(SortView view) {
        super(view);
    }
}
