/*
 * Sends the phone-change requests and reports their results to the attached
 * PhoneUpdateSuccessView. Each method builds a PhoneApi proxy from the shared RetrofitManager
 * instance. It passes that observable, with a ResponseCallback, to the inherited subscribe. The
 * callbacks read PhonePresenter.this.view when the result arrives and skip the call if it is null,
 * so a result that arrives with no view attached is dropped.
 */
package com.fenrolin.tosharing.main.person.setting.secure.editphone.presenter;

import com.fenrolin.tosharing.bean.login.auth.LoginAuthCodeRequest;
import com.fenrolin.tosharing.bean.phone.UpdatePhoneRequest;
import com.fenrolin.tosharing.bean.phone.UpdatePhoneResponse;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.api.PhoneApi;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.view.PhoneUpdateSuccessView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

/**
 * desc   : Phone presenter
 */
public class PhonePresenter extends BasePresenter<PhoneUpdateSuccessView> {
    public PhonePresenter(PhoneUpdateSuccessView view) {
        super(view);
    }

    /**
     * Requests an auth code for the given phone. Success is not reported; a failure is shown.
     */
    public void sendAuthCode(final String phone) {
        // A new PhoneApi proxy is created on every call. The body wraps only the phone, in the
        // same LoginAuthCodeRequest type that login uses.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(PhoneApi.class).requestAuthCode(new LoginAuthCodeRequest(phone)),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(String reason) {
                        // Only the reason text reaches the view; no retry is made.
                        if (PhonePresenter.this.view != null) PhonePresenter.this.view.showError(reason);
                    }
                });
    }

    /**
     * Sends phone, code, newPhone and newCode in one request. On success the view gets the
     * response plus the newPhone and newCode passed in here, not values read from the response.
     */
    public void updatePhone(final String authorization, final String phone, final String code, final String newPhone, final String newCode) {
        // authorization goes into the header, not into the UpdatePhoneRequest body.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(PhoneApi.class).updatePhone(authorization, new UpdatePhoneRequest(phone, code, newPhone, newCode)),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object object) {
                        if (PhonePresenter.this.view != null) {
                            // The cast relies on the callback getting the whole BaseResponse from
                            // PhoneApi.updatePhone. Any other object type would throw
                            // ClassCastException here.
                            BaseResponse<UpdatePhoneResponse> responseBody = (BaseResponse<UpdatePhoneResponse>) object;
                            PhonePresenter.this.view.updatePhoneSuccess(responseBody, newPhone, newCode);
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        if (PhonePresenter.this.view != null) PhonePresenter.this.view.showError(reason);
                    }
                });
    }
}
