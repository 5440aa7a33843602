/*
 * Drives the phone login screen. requestAuthCode asks the server for a code for
 * view.getPhoneNumber() while a CountDownTimer reports the remaining time to the view. login posts
 * the LoginRequest and passes the whole response to jumpToLoginWithAuthCodeActivity. The timer is
 * the only state kept, so that a new request or a failed one can cancel the countdown that is
 * running.
 */
package com.fenrolin.tosharing.login.presenter;

import android.os.CountDownTimer;

import com.fenrolin.tosharing.module.login.api.LoginApi;
import com.fenrolin.tosharing.module.login.view.LoginView;
import com.fenrolin.tosharing.bean.login.LoginRequest;
import com.fenrolin.tosharing.bean.login.auth.LoginAuthCodeRequest;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class LoginAuthCodePresenter extends BasePresenter<LoginView> {
	/**
	 * 60 000 ms in all with 1 000 ms ticks, so onTick reports about sixty times before onFinish
	 * resets the button.
	 */
	private static final Long totalTime = 60 * 1000L;
	private static final Long tickInterval = 1 * 1000L;
	private CountDownTimer timer;

	public LoginAuthCodePresenter(LoginView view) {
		super(view);
	}

	public void requestAuthCode() {
		// The countdown starts before the request is sent; a failed request stops it again and
		// shows why.
		startCountDown();
		subscribe(RetrofitManager.getInstance().getRetrofit().create(LoginApi.class)
						.requestAuthCode(new LoginAuthCodeRequest(view.getPhoneNumber())),
				new ResponseCallback(view) {

					@Override
					public void onSuccess(Object data) {

					}

					@Override
					public void onError(String errorMsg) {
						cancelCountDown();
						if (LoginAuthCodePresenter.this.view != null) {
							LoginAuthCodePresenter.this.view.resetAuthButton();
							LoginAuthCodePresenter.this.view.showError(errorMsg);
						}
					}
				});
	}

	public void login(LoginRequest request) {
		subscribe(RetrofitManager.getInstance().getRetrofit().create(LoginApi.class).login(request),
				new ResponseCallback(view) {
					@Override
					public void onSuccess(Object data) {
						if (LoginAuthCodePresenter.this.view != null) {
							LoginAuthCodePresenter.this.view.jumpToLoginWithAuthCodeActivity((BaseResponse) data);
						}
					}

					@Override
					public void onError(String errorMsg) {
						if (LoginAuthCodePresenter.this.view != null) LoginAuthCodePresenter.this.view.showError(errorMsg);
					}
				});
	}

	private void startCountDown() {
		// Cancelling first keeps two timers from updating the same button when a code is requested
		// again before the last countdown ends.
		cancelCountDown();
		timer = new CountDownTimer(totalTime, tickInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (view != null) view.startCountDownTime(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				if (view != null) view.resetAuthButton();
			}
		};
		timer.start();
	}

	/**
	 * The null check covers calls made before any request. A cancelled timer stays in the field,
	 * and cancelling it again has no further effect.
	 */
	public void cancelCountDown() {
		if (timer != null) {
			timer.cancel();
		}
	}

}
