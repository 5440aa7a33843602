/*
 * Callbacks through which a presenter hands the order list screen its loaded orders and the result
 * of confirming that an order was received.
 */
package com.fenrolin.tosharing.main.person.order.receipt;

import com.fenrolin.tosharing.bean.order.ConfirmReceiveBean;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface OrderListView extends IView {

    void onOrderLoaded(BaseResponse<OrderBean> baseResponse);

    void onReceiveConfirmed(BaseResponse<ConfirmReceiveBean> baseResponse);

}
