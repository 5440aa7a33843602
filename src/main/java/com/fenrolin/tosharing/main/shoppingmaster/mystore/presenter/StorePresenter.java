/*
 * Fetches the current user's store for a StoreView. loadStore builds MyStoreApi from the shared
 * Retrofit instance and passes fetchStore's request to subscribe with a ResponseCallback. A
 * success goes to showStore and an error message goes to showError.
 */
package com.fenrolin.tosharing.main.shoppingmaster.mystore.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.api.MyStoreApi;
import com.fenrolin.tosharing.main.shoppingmaster.mystore.view.StoreView;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class StorePresenter extends BasePresenter<StoreView> {
    public StorePresenter(StoreView view) {
        super(view);
    }

    public void loadStore(final String authorization) {
        // A new MyStoreApi proxy is created for each call, using only the authorization value.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(MyStoreApi.class).fetchStore(authorization),new ResponseCallback(view) {
            @Override
            public void onSuccess(Object response) {
                // Results arriving after the view has become null are dropped, on both the success
                // path and the error path.
                if (StorePresenter.this.view != null) {
                    StorePresenter.this.view.showStore((BaseResponse) response);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (StorePresenter.this.view != null) {
                    StorePresenter.this.view.showError(errMsg);
                }
            }
        });
    }
}
