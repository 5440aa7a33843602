/*
 * Callbacks the shelving presenter drives: a product page, a shelve success carrying the row
 * position, and a store page. The error methods it calls are inherited.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface ShelvesSortView extends IView {
    // 显示商品列表
    void showItems(BaseResponse<ShelvesSortResponse> items);

    // 商品上架成功后回调
    void onStatusUpdated(int position);

    // 显示店铺商品列表
    void showStoreItems(BaseResponse<MyStoreListResponse> storeItems);
}
