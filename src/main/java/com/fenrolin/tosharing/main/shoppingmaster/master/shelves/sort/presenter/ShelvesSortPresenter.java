/*
 * Issues three requests through Retrofit-created APIs and routes each result to the
 * ShelvesSortView: a product page, adding one product to the store, and a store product listing.
 * Each goes through the inherited subscribe with a ResponseCallback built on the view. Success
 * data arrives as Object and is cast to the expected BaseResponse type before being handed over.
 * Listing failures go to showListError, and a failed shelve goes to showError.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.presenter;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.list.api.MyStoreApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.api2.ShelvesSortApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view.ShelvesSortView;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

import java.util.List;

public class ShelvesSortPresenter extends ListPresenter<ShelvesSortView> {

    public ShelvesSortPresenter(ShelvesSortView view) {
        super(view);
    }

    // 加载商品列表
    public void loadItems(int limit, int offset, String sort, String itemName, String categoryCode) {
        // limit and offset page the list; sort, itemName and categoryCode are passed to listItems
        // exactly as given.
        subscribe(
                RetrofitManager.getInstance()
                        .getRetrofit()
                        .create(ShelvesSortApi.class)
                        .listItems(limit, offset, sort, itemName, categoryCode),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast is unchecked; it assumes listItems yields a
                        // BaseResponse<ShelvesSortResponse>.
                        ShelvesSortPresenter.this.view.showItems((BaseResponse<ShelvesSortResponse>) data);
                    }

                    @Override
                    public void onError(String error) {
                        ShelvesSortPresenter.this.view.showListError(error);
                    }
                }
        );
    }

    // 将商品上架到店铺
    public void updateItemStatus(String token, String code, int position) {
        // position is never sent to the server. The request only adds the item to the store, and
        // position is handed back to the view on success.
        subscribe(
                RetrofitManager.getInstance()
                        .getRetrofit()
                        .create(ShelvesSortApi.class)
                        .addItemToStore(token, code),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        // When the view is null, the success is dropped and the position is never
                        // reported.
                        if (ShelvesSortPresenter.this.view != null) {
                            ShelvesSortPresenter.this.view.onStatusUpdated(position);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (ShelvesSortPresenter.this.view != null) {
                            ShelvesSortPresenter.this.view.showError(error);
                        }
                    }
                }
        );
    }

    // 加载店铺商品列表
    public void loadStoreItems(String token, int offset, int limit, String ref, List<String> itemCodes) {
        // The store listing uses MyStoreApi. Its failures go to showListError, the same as
        // loadItems, while a failed shelf update goes to showError.
        subscribe(
                RetrofitManager.getInstance()
                        .getRetrofit()
                        .create(MyStoreApi.class)
                        .listItems(token, offset, limit, ref, itemCodes),
                new ResponseCallback(view) {
                    // This request takes offset before limit, the reverse of loadItems, so callers
                    // must pass them in that order.
                    @Override
                    public void onSuccess(Object data) {
                        if (ShelvesSortPresenter.this.view != null) {
                            // The data is cast unchecked to BaseResponse<MyStoreListResponse> and
                            // handed over whole.
                            ShelvesSortPresenter.this.view.showStoreItems((BaseResponse<MyStoreListResponse>) data);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (ShelvesSortPresenter.this.view != null) {
                            ShelvesSortPresenter.this.view.showListError(error);
                        }
                    }
                }
        );
    }
}
