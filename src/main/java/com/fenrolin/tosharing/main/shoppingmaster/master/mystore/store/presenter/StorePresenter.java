/*
 * Presenter for the store screen. It only binds a MyStoreView through BasePresenter's constructor.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.store.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.store.view.MyStoreView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class StorePresenter extends BasePresenter<MyStoreView> {

    public StorePresenter(MyStoreView view) {
        super(view);
    }
}
