/*
 * View contract for the store-editing screen: on top of the IView methods, it receives the
 * server's response after a store update succeeds.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.editstore.view;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface EditStoreView extends IView {
    void updateStoreInfoSuccess(BaseResponse<MyStoreResponse> callback);
}
