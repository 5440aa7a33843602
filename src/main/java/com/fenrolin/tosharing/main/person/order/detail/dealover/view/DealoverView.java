/*
 * Contract for the dealover screen: it has the IView members plus a callback that receives the
 * logistics response after a successful request.
 */
package com.fenrolin.tosharing.main.person.order.detail.dealover.view;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface DealoverView extends IView {
    void getLogisticsTracesSuccess(BaseResponse<Logistical> data);
}
