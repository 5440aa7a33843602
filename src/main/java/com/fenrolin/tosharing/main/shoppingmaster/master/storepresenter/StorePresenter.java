/*
 * Loads the current store for a StoreView: one request with the given auth header, whose result
 * goes to showMyStore and whose error message goes to showError.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.storepresenter;

import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.api.MyStoreApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.storeview.StoreView;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class StorePresenter extends BasePresenter<StoreView> {

    public StorePresenter(StoreView view) {
        super(view);
    }

    public void loadMyStore(String authHeader) {
        // Builds the MyStoreApi proxy from the shared Retrofit instance on every call and hands
        // the fetchStore result to subscribe with a callback bound to view.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class)
                        .fetchStore(authHeader),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object o) {
                        // Both callbacks check view first, so a null view makes them no-ops; the
                        // Object result is cast to a raw BaseResponse before it is passed on.
                        if (null != view) {
                            view.showMyStore((BaseResponse) o);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (null != view) {
                            view.showError(error);
                        }
                    }
                });
    }

}
