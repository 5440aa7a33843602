package com.fenrolin.tosharing.main.person.setting.secure.editphone.view;

import com.fenrolin.tosharing.bean.phone.UpdatePhoneResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

/**
 * phone view of updating success
 */
public interface PhoneUpdateSuccessView extends IView {
    /**
     * Called after a successful update with the server response and the newPhone and newCode the
     * presenter sent.
     */
    void updatePhoneSuccess(BaseResponse<UpdatePhoneResponse> response, final String newPhone, final String newCode);
}
