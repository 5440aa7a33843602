/*
 * Drives the store item list screen. Each method builds a MyStoreApi proxy from the shared
 * Retrofit instance and hands the call to the inherited subscribe together with a
 * ResponseCallback. Each callback checks the view field for null before routing the result to it.
 * Pin and delete carry the caller's list position through to the view, while unpin reports no
 * position. A failed load goes to showListError; a failed pin, unpin or delete goes to showError.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.list.api.MyStoreApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.view.MyStoreListView;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

import java.util.Arrays;

public class MyStoreListPresenter extends ListPresenter<MyStoreListView> {

    public MyStoreListPresenter(MyStoreListView view) {
        super(view);
    }

    /**
     * offset and limit are passed through unchanged for paging. itemCodes, comma-separated,
     * restricts the listing to those items; null lists them all.
     */
    public void loadItems(String authorization, int offset, int limit, String ref, String itemCodes) {
        // itemCodes is split on commas into a list, so "a,b" goes out as two itemCodes query
        // values "a" and "b". A string with no comma becomes a one-element list.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class)
                .listItems(authorization, offset, limit, ref, itemCodes == null ? null : Arrays.asList(itemCodes.split(","))), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                if (MyStoreListPresenter.this.view != null) {
                    // The raw Object result is cast to BaseResponse for showItems, which expects a
                    // list payload.
                    MyStoreListPresenter.this.view.showItems((BaseResponse) data);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.showListError(errorMessage);
                }
            }
        });
    }

    /**
     * The success callback gets no position, so the view has to work out from onUnpinned alone
     * what changed.
     */
    public void unpinItem(String authorization, String itemCode) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class)
                .unpinItem(authorization, itemCode), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.onUnpinned();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.showError(errorMessage);
                }
            }
        });
    }

    /**
     * position is final so that the anonymous callback can capture it and pass it to onPinned when
     * the response arrives.
     */
    public void pinItem(String authorization, String code, final int position) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class)
                .pinItem(authorization, code), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.onPinned(position);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.showError(errorMessage);
                }
            }
        });
    }
    /**
     * Deletes by item code. The caller's position is passed to onDeleted so that the view can drop
     * that row.
     */
    public void deleteItem(String authorization, String code, final int position) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class)
                .deleteItem(authorization, code), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.onDeleted(position);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (MyStoreListPresenter.this.view != null) {
                    MyStoreListPresenter.this.view.showError(errorMessage);
                }
            }
        });
    }

}
