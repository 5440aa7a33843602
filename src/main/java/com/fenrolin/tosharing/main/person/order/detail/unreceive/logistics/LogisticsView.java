/*
 * Callback contract through which a successful logistics-trace request hands its BaseResponse
 * wrapping a Logistical to the screen.
 */
package com.fenrolin.tosharing.main.person.order.detail.unreceive.logistics;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface LogisticsView  extends IView {
    void getLogisticsTracesSuccess(BaseResponse<Logistical> logisticalBaseResponse);

}
