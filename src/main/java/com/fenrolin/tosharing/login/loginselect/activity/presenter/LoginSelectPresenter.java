/*
 * Presenter for the login-choice screen. It only hands its LoginSelectView to BasePresenter and
 * adds no behaviour.
 */
package com.fenrolin.tosharing.login.loginselect.activity.presenter;

import com.fenrolin.tosharing.login.loginselect.activity.view.LoginSelectView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class LoginSelectPresenter extends BasePresenter<LoginSelectView> {
	public LoginSelectPresenter(LoginSelectView view) {
		super(view);
	}
}
