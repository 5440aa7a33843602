/*
 * The view contract for a screen that receives a response listing a store's goods and displays it.
 */
package com.fenrolin.tosharing.main.shoppingmaster.mystore.goods.view;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface GoodsListView extends IView {
    void showGoodsList(BaseResponse<MyStoreListResponse> response);
}
