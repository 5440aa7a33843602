/*
 * View contract for the store screen; showError comes from IView, and showMyStore receives the
 * wrapped store response.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.storeview;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface StoreView extends IView {

    void showMyStore(BaseResponse<MyStoreResponse> response);
}
