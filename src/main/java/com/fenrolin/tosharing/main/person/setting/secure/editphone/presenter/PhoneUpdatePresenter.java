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
 * desc   : Phone update presenter
 */
public class PhoneUpdatePresenter extends BasePresenter<PhoneUpdateSuccessView> {
    public PhoneUpdatePresenter(PhoneUpdateSuccessView view) {
        super(view);
    }

    /**
     * Requests an auth code for the given phone. Success is not reported; a failure is shown, so
     * the user knows no code was sent.
     */
    public void sendAuthCode(final String phone) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(PhoneApi.class).requestAuthCode(new LoginAuthCodeRequest(phone)),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void onError(String reason) {
                        if (PhoneUpdatePresenter.this.view != null) PhoneUpdatePresenter.this.view.showError(reason);
                    }
                });
    }

    /**
     * Builds one update request from all four values. The success callback passes newPhone and
     * newCode from this call back to the view, so a caller can reuse them after the update.
     */
    public void updatePhone(final String authorization, final String phone, final String code, final String newPhone, final String newCode) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(PhoneApi.class).updatePhone(authorization, new UpdatePhoneRequest(phone, code, newPhone, newCode)),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object object) {
                        // Checked because the response can arrive after the presenter has lost its
                        // view.
                        if (PhoneUpdatePresenter.this.view != null) {
                            BaseResponse<UpdatePhoneResponse> responseBody = (BaseResponse<UpdatePhoneResponse>) object;
                            PhoneUpdatePresenter.this.view.updatePhoneSuccess(responseBody, newPhone, newCode);
                        }
                    }

                    @Override
                    public void onError(String reason) {
                        if (PhoneUpdatePresenter.this.view != null) PhoneUpdatePresenter.this.view.showError(reason);
                    }
                });
    }
}
