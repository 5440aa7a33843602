/*
 * Screen that inflates activity_store and gets its presenter from createStorePresenter. It
 * registers itself as the MyStoreView and does no view setup.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.store;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.store.presenter.StorePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.store.view.MyStoreView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class StoreActivity extends BaseActivity implements MyStoreView {

    @Override
    protected BasePresenter createPresenter() {
        return createStorePresenter();
    }

    /**
     * A subclass can override this to supply a different StorePresenter, because createPresenter
     * always delegates here.
     */
    protected StorePresenter createStorePresenter() {
        return new StorePresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initViews() {
    }

}
