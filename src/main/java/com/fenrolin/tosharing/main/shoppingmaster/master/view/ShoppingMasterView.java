/*
 * Callbacks that ShoppingMasterPresenter invokes when its requests succeed; the error methods it
 * calls, showError and showListError, come from IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.view;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface ShoppingMasterView extends IView {

    void onShelfItemsLoaded(BaseResponse<PowerGoodsResponse> baseResponse);

    void onBoughtItemsLoaded(BaseResponse<PowerGoodsResponse> baseResponse);

    /**
     * tag and position are the same values the caller passed to changeShelfStatus.
     */
    void onShelfStatusChanged(String tag, int position);

    void onStoreListUpdated(String tag, BaseResponse<MyStoreListResponse> baseResponse);
}
