/*
 * The view contract that StorePresenter calls with the loaded store response.
 */
package com.fenrolin.tosharing.main.shoppingmaster.mystore.view;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface StoreView extends IView {
    void showStore(BaseResponse<MyStoreResponse> response);
}
