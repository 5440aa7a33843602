/*
 * Sends the cancel-order request and routes its outcome to a CancelOrderView. cancelOrder builds
 * the Retrofit service, then hands its Observable to the inherited subscribe together with a
 * ResponseCallback. That callback reports either success or an error message to the view.
 */
package com.fenrolin.tosharing.main.person.order.detail.unpay.presenter;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.unpay.api.CancelOrderApi;
import com.fenrolin.tosharing.main.person.order.detail.unpay.view.CancelOrderView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class CancelOrderPresenter extends BasePresenter<CancelOrderView> {

    public CancelOrderPresenter(CancelOrderView view) {
        super(view);
    }

    public void cancelOrder(String token, String orderCode) {
        CancelOrderApi cancelOrderApi = RetrofitManager.getInstance().getRetrofit().create(CancelOrderApi.class);
        // The response body is never read; success only tells the view that the order was
        // cancelled.
        subscribe(cancelOrderApi.cancelOrder(token,orderCode), new ResponseCallback<BaseResponse<Logistical>>(view) {
            @Override
            public void onSuccess(BaseResponse<Logistical> data) {
                // Both callbacks skip a null view, so a result that arrives while no view is held
                // is dropped.
                if (view != null) {
                    view.cancelOrderSuccess();
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }
}
