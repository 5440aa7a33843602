/*
 * Presenter for the store management screen. It only binds a MyStoreManageView through
 * BasePresenter's constructor and adds no behaviour of its own.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.presenter2;

import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.view2.MyStoreManageView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class MyStoreManagePresenter extends BasePresenter<MyStoreManageView> {

    public MyStoreManagePresenter(MyStoreManageView view) {
        super(view);
    }
}
