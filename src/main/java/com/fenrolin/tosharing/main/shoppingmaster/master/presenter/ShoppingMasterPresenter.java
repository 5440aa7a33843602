/*
 * Loads the data behind the shopping-master screen and forwards the results to a
 * ShoppingMasterView. Each method creates its Retrofit service from the RetrofitManager singleton,
 * passes the Observable to the inherited subscribe with a ResponseCallback, and on completion
 * calls the view only if it is still non-null. Shelf loads and status changes report failures
 * through showError, while bought-item and store-list loads use showListError. The tag arguments
 * are not used here but are passed back unchanged so the view can match each result to its
 * request.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.presenter;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.api.BoughtItemsApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.view.ShoppingMasterView;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.list.api.MyStoreApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.api.UpGoodsApi;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;

import java.util.List;

public class ShoppingMasterPresenter extends ListPresenter<ShoppingMasterView> {
    public ShoppingMasterPresenter(ShoppingMasterView view) {
        super(view);
    }

    /**
     * 获取上架商品
     */
    public void loadShelfItems(String auth, int limit, int offset) {
        // A new service proxy is created on every call; nothing is kept between requests.
        UpGoodsApi upGoodsApi = RetrofitManager.getInstance().getRetrofit().create(UpGoodsApi.class);
        subscribe(upGoodsApi.getPowerGoods(auth, limit, offset), new ResponseCallback(view) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    // Unchecked cast: the callback receives the response as Object, which is cast
                    // to the BaseResponse type that getPowerGoods is expected to emit.
                    view.onShelfItemsLoaded((BaseResponse<PowerGoodsResponse>) data);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * 获取购买商品
     */
    public void loadBoughtItems(String auth, int limit, int offset) {
        BoughtItemsApi boughtItemsApi = RetrofitManager.getInstance().getRetrofit().create(BoughtItemsApi.class);
        subscribe(boughtItemsApi.listBoughtItems(auth, limit, offset), new ResponseCallback(view) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onBoughtItemsLoaded((BaseResponse<PowerGoodsResponse>) data);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showListError(message);
                }
            }
        });
    }

    /**
     * 切换上下架状态
     */
    public void changeShelfStatus(final String tag, String auth, String itemId, final int position) {
        UpGoodsApi upGoodsApi = RetrofitManager.getInstance().getRetrofit().create(UpGoodsApi.class);
        // Only tag and position go back to the view; the response body is ignored, so the view
        // must update the row's state itself.
        subscribe(upGoodsApi.shelveItem(auth, itemId), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onShelfStatusChanged(tag, position);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * 获取店铺商品信息
     */
    public void updateStoreItems(final String tag, String auth, int offset, int limit, String storeId, List<String> itemIds) {
        MyStoreApi myStoreApi = RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class);
        // Note the argument order offset then limit here, unlike loadShelfItems and
        // loadBoughtItems, which take limit then offset; itemIds is passed straight to listItems.
        subscribe(myStoreApi.listItems(auth, offset, limit, storeId, itemIds), new ResponseCallback(view) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.onStoreListUpdated(tag, (BaseResponse<MyStoreListResponse>) data);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showListError(message);
                }
            }
        });
    }
}
