/*
 * Runs the two network requests behind the order confirmation screen and reports their results to
 * a ConfirmView. Each method builds its Retrofit service from the shared RetrofitManager. It then
 * hands the Observable to the inherited subscribe together with a ResponseCallback, which forwards
 * the success data or the error text to the view. In both callbacks the result is dropped when the
 * view field is null at that moment.
 */
package com.fenrolin.tosharing.main.person.order.detail.confirm.presenter;

import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.bean.confirm.ConfirmRequest;
import com.fenrolin.tosharing.bean.confirm.ConfirmResponse;
import com.fenrolin.tosharing.main.person.order.detail.confirm.api.ConfirmApi;
import com.fenrolin.tosharing.main.person.order.detail.confirm.view.ConfirmView;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.api.AddressApi;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

import java.util.List;

/**
 * @类名  ConfirmPresenter
 * @功能  订单确认页主持
 */
public class ConfirmPresenter extends BasePresenter<ConfirmView> {
    public ConfirmPresenter(ConfirmView view) {
        super(view);
    }

    //查询用户收货地址
    public void getAddress(String auth){
        // Fetches the user's address list through AddressApi; success arrives as an untyped Object
        // and is cast to the address response type the view expects.
        subscribe(RetrofitManager.getInstance().getRetrofit()
                .create(AddressApi.class)
                .fetchAddresses(auth)
                , new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        if (ConfirmPresenter.this.view != null) {

                            ConfirmPresenter.this.view.getAddressSuccess((BaseResponse<List<AddressListResponse>>) data);

                        }
                    }
                    @Override
                    public void onError(String msg) {
                        if (ConfirmPresenter.this.view != null) {
                            ConfirmPresenter.this.view.showError(msg);
                        }
                    }
                });
    }

    //请求订单确认页
    public void getPreviewOrderData(String auth, ConfirmRequest request) {
        // Posts the checkout request; the cast on success assumes data is the
        // BaseResponse<ConfirmResponse> emitted by ConfirmApi.checkout.
        subscribe(RetrofitManager.getInstance().getRetrofit()
                .create(ConfirmApi.class)
                .checkout(auth, request)
                , new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        if (ConfirmPresenter.this.view != null) {

                            ConfirmPresenter.this.view.getPreviewOrderDataSuccess((BaseResponse<ConfirmResponse>) data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Both requests report failures through the same showError, so the view
                        // cannot tell from the call alone which request failed.
                        if (ConfirmPresenter.this.view != null) {
                            ConfirmPresenter.this.view.showError(msg);
                        }
                    }
                });

    }
}
