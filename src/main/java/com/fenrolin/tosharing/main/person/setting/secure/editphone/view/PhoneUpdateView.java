package com.fenrolin.tosharing.main.person.setting.secure.editphone.view;

import com.fenrolin.tosharing.bean.phone.UpdatePhoneResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

/**
 * Receives a finished phone update with the server response and the new phone and code that went
 * with it.
 */
public interface PhoneUpdateView extends IView {
    void showPhoneUpdated(BaseResponse<UpdatePhoneResponse> responseBody, final String newPhone, final String newCode);
}
