/*
 * Sends one goods code to the shelve endpoint and passes failure text to the view; a success
 * triggers no action.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.api.UpGoodsApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.view.UpGoodsView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class UpGoodsPresenter extends BasePresenter<UpGoodsView> {
    public UpGoodsPresenter(UpGoodsView view) {
        super(view);
    }


    public void loadGoods(String token,String goodsCode){
        // A new UpGoodsApi proxy is created from the shared Retrofit instance on each call, and
        // the request runs through the base class's subscribe.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(UpGoodsApi.class).shelveItem(token,goodsCode), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(String error) {
                // Checks for a null view before reporting the error text.
                if (UpGoodsPresenter.this.view != null) UpGoodsPresenter.this.view.showError(error);
            }
        });
    }
}
