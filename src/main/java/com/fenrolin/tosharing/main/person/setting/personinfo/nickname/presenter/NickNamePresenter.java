/*
 * Sends a new nickname to the server and reports back to the view: a Retrofit service is built for
 * each call, and its observable is handed with a callback to the base class's subscribe.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.nickname.presenter;

import com.fenrolin.tosharing.main.person.setting.personinfo.nickname.api.NickNameApi;
import com.fenrolin.tosharing.main.person.setting.personinfo.nickname.view.NickNameView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class NickNamePresenter extends BasePresenter<NickNameView> {

    public NickNamePresenter(NickNameView view) {
        super(view);
    }

    /**
     * The nickname is final so the anonymous callback can capture it; on success the view gets the
     * submitted value, not anything read from the response body.
     */
    public void submitNickName(String authHeader, final String nickname) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(NickNameApi.class)
                        .updateNickName(authHeader, nickname),
                new ResponseCallback(view) {

                    @Override
                    public void onSuccess(Object result) {
                        if (NickNamePresenter.this.view != null) {
                            NickNamePresenter.this.view.updateNickNameSuccess(nickname);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure messages reach the view's error display only while a view is
                        // still attached.
                        if (NickNamePresenter.this.view != null) {
                            NickNamePresenter.this.view.showError(message);
                        }
                    }
                });
    }
}
