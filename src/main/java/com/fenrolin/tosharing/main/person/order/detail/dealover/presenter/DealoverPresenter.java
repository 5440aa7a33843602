/*
 * Fetches an order's logistics through the dealover LogisticsApi and reports the outcome to a
 * DealoverView: on success it passes the whole response, and on failure it passes the message to
 * showError. The request Observable and a ResponseCallback built on the same view are handed
 * together to the inherited subscribe.
 */
package com.fenrolin.tosharing.main.person.order.detail.dealover.presenter;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.dealover.api.LogisticsApi;
import com.fenrolin.tosharing.main.person.order.detail.dealover.view.DealoverView;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class DealoverPresenter extends BasePresenter<DealoverView> {

    public DealoverPresenter(DealoverView view) {
        super(view);
    }

    public void loadLogistics(String authHeader, String orderCode) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(LogisticsApi.class)
                        .queryLogistics(authHeader, orderCode),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        // The view field is read when the callback fires, not when the request
                        // starts, so if it is null by then the result is dropped.
                        if (DealoverPresenter.this.view != null) {
                            // onSuccess receives the payload as Object, so it is cast back,
                            // unchecked, to the BaseResponse<Logistical> type that queryLogistics
                            // declares.
                            DealoverPresenter.this.view.getLogisticsTracesSuccess((BaseResponse<Logistical>) data);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (DealoverPresenter.this.view != null) {
                            DealoverPresenter.this.view.showError(msg);
                        }
                    }
                });
    }
}
