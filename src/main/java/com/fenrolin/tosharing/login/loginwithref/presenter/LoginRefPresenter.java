package com.fenrolin.tosharing.login.loginwithref.presenter;

import com.fenrolin.tosharing.bean.login.ref.LoginRefRequest;
import com.fenrolin.tosharing.login.loginwithref.api.LoginRefApi;
import com.fenrolin.tosharing.login.loginwithref.view.LoginRefView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class LoginRefPresenter extends BasePresenter<LoginRefView> {
    public LoginRefPresenter(LoginRefView view) {
        super(view);
    }

    public void bindRef(String token, String refID) {
		LoginRefRequest request = new LoginRefRequest();
		// refID must be a decimal number within int range; any other code is refused here as the
		// server refuses an unknown one, and no request is made. The caller only checks that it is
		// non-empty.
		try {
			request.setRef(Integer.parseInt(refID));
		} catch (NumberFormatException e) {
			view.showError("邀请码无效");
			return;
		}
		subscribe(RetrofitManager.getInstance().getRetrofit().create(LoginRefApi.class).bindParent(token, request), new ResponseCallback(view) {
			@Override
			public void onSuccess(Object data) {
				// Both callbacks read the view again and skip it when null.
				if (LoginRefPresenter.this.view != null) LoginRefPresenter.this.view.loginWithRefSuccess();
			}

			@Override
			public void onError(String errorMsg) {
				if (LoginRefPresenter.this.view != null) LoginRefPresenter.this.view.showError(errorMsg);
			}
		});
	}
}
