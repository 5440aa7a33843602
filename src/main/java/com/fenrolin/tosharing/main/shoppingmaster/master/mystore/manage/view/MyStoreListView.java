/*
 * Callbacks that the list presenter calls. showItems receives the whole response, onPinned and
 * onDeleted receive the row position, and onUnpinned receives nothing.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.view;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface MyStoreListView extends IView {
    void showItems(BaseResponse<MyStoreListResponse> data);

    void onPinned(int position);

    void onDeleted(int position);

    void onUnpinned();
}
