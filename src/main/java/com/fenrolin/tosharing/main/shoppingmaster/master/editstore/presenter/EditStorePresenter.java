/*
 * Sends a store edit to the server and reports the outcome to an EditStoreView. updateStoreInfo
 * packs the avatar, name and description into a request and creates the API from the shared
 * Retrofit instance. It then hands the Observable and a callback to the inherited subscribe, and
 * the callback forwards either the response or the error text to the view.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.editstore.presenter;

import com.fenrolin.tosharing.bean.editstore.EditStoreRequest;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.api.EditStoreApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.view.EditStoreView;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class EditStorePresenter extends BasePresenter<EditStoreView> {



    public EditStorePresenter(EditStoreView view) {
        super(view);
    }

    public void updateStoreInfo(String authHeader, String name,
                                String desc, String avatar) {

        // The constructor takes avatar, name, description, which is not the order of this method's
        // parameters (name, desc, avatar).
        EditStoreRequest request = new EditStoreRequest(avatar,name,desc);
        subscribe(RetrofitManager.getInstance().getRetrofit().create(EditStoreApi.class)
                .updateStore(authHeader, request),
                new ResponseCallback(view) {

                    @Override
                    public void onSuccess(Object o) {
                        // The view field is read again when the response arrives and is skipped if
                        // null. The success payload is cast without a check to the expected
                        // response type.
                        if (EditStorePresenter.this.view != null) {
                            EditStorePresenter.this.view.updateStoreInfoSuccess((BaseResponse<MyStoreResponse>) o);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (EditStorePresenter.this.view != null) {
                            EditStorePresenter.this.view.showError(s);
                        }
                    }
                });
    }
}
