/*
 * Loads a page of store items for a GoodsListView. loadItems builds a MyStoreApi proxy from the
 * shared Retrofit instance and subscribes through ListPresenter with a ResponseCallback. It hands
 * the whole response to showGoodsList or the error text to showListError, and skips either one
 * when the view is null.
 */
package com.fenrolin.tosharing.main.shoppingmaster.items.presenter;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.main.shoppingmaster.mystore.goods.view.GoodsListView;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.list.api.MyStoreApi;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

import java.util.ArrayList;

public class StoreItemsPresenter extends ListPresenter<GoodsListView> {

    public StoreItemsPresenter(GoodsListView view) {
        super(view);
    }

    public void loadItems(final String authHeader, int offset, int limit, String ref, String status) {
        // itemCodes is always a new empty list here; the offset, limit and ref from the caller are
        // passed as given.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class).listItems(authHeader, offset, limit, ref, new ArrayList<>()),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object object) {
                        if (StoreItemsPresenter.this.view != null) {
                            // The cast relies on the callback getting the whole BaseResponse,
                            // which showGoodsList then unpacks through getData().
                            StoreItemsPresenter.this.view.showGoodsList((BaseResponse<MyStoreListResponse>) object);
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        if (StoreItemsPresenter.this.view != null) StoreItemsPresenter.this.view.showListError(reason);
                    }
                });
    }
}
