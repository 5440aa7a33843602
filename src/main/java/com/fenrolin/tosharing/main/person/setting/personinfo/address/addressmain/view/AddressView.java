/*
 * Contract the address presenter calls back; success hands over the whole wrapped response, and
 * errors use the inherited error method.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.view;

import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

import java.util.List;

public interface AddressView extends IView {

void getAddressSuccess(BaseResponse<List<AddressListResponse>> response);
}
