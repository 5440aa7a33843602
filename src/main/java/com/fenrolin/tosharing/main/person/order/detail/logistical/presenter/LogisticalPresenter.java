/*
 * Requests an order's logistics through the unreceive package's LogisticsApi and reports to a
 * LogisticalView. On success the response is cast back to BaseResponse<Logistical> and passed to
 * getLogisticsTracesSuccess; on failure the message goes to showError. LogisticalDetailActivity
 * calls loadLogistics when its intent carries a "code" extra, passing the current auth header.
 */
package com.fenrolin.tosharing.main.person.order.detail.logistical.presenter;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.logistical.view.LogisticalView;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.api.LogisticsApi;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class LogisticalPresenter extends BasePresenter<LogisticalView> {

    public LogisticalPresenter(LogisticalView view) {
        super(view);
    }

    public void loadLogistics(String authHeader, String orderCode) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(LogisticsApi.class)
                        .getLogisticsTraces(authHeader, orderCode),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        // view is read when the callback fires; if it is null by then, the result
                        // is discarded instead of being delivered.
                        if (LogisticalPresenter.this.view != null) {
                            LogisticalPresenter.this.view.getLogisticsTracesSuccess((BaseResponse<Logistical>) data);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (LogisticalPresenter.this.view != null) {
                            LogisticalPresenter.this.view.showError(msg);
                        }
                    }
                });
    }
}
