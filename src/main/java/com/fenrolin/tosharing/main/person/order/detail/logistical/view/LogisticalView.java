/*
 * Contract the logistics detail screen implements: the IView members plus a callback that receives
 * the full logistics response after a successful request.
 */
package com.fenrolin.tosharing.main.person.order.detail.logistical.view;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface LogisticalView extends IView {
    void getLogisticsTracesSuccess(BaseResponse<Logistical> data);
}
