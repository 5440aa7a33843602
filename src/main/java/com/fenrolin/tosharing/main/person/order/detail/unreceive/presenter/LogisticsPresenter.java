/*
 * Fetches logistics traces for an order and passes them to a LogisticsView. getLogisticsTraces
 * builds the Retrofit service, then subscribes through the inherited subscribe with a
 * ResponseCallback. That callback hands the whole response to the view, or reports the error
 * message instead.
 */
package com.fenrolin.tosharing.main.person.order.detail.unreceive.presenter;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.api.LogisticsApi;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.logistics.LogisticsView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class LogisticsPresenter extends BasePresenter<LogisticsView> {

    public LogisticsPresenter(LogisticsView view) {
        super(view);
    }

    public void getLogisticsTraces(String token, String orderCode) {
        LogisticsApi logisticsApi = RetrofitManager.getInstance().getRetrofit().create(LogisticsApi.class);
        subscribe(logisticsApi.getLogisticsTraces(token,orderCode), new ResponseCallback<BaseResponse<Logistical>>(view) {
            @Override
            public void onSuccess(BaseResponse<Logistical> data) {
                if (view != null) {
                    // The full BaseResponse is passed on, so the view decides how to treat missing
                    // data or an empty trace list.
                    view.getLogisticsTracesSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    // Errors go to the view's showError, and are skipped when no view is held.
                    view.showError(message);
                }
            }
        });
    }
}
