/*
 * Lists the callbacks ConfirmPresenter calls after a successful address lookup or checkout
 * preview. Error text goes through showError, inherited from IView, which the presenter also uses.
 */
package com.fenrolin.tosharing.main.person.order.detail.confirm.view;

import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.bean.confirm.ConfirmResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

import java.util.List;

/**
 * @类名  ConfirmView
 * @功能  订单确认页视图
 */
public interface ConfirmView extends IView {
    void getAddressSuccess(BaseResponse<List<AddressListResponse>> data);
    void getPreviewOrderDataSuccess(BaseResponse<ConfirmResponse> data);

}
