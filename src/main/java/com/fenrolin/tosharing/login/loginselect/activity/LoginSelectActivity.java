/*
 * Hosts the login-choice screen. The base class builds a LoginSelectPresenter bound to this
 * activity through the createPresenter hook and inflates the layout. initViews then puts a new
 * LoginSelectFragment into the container view, and that fragment holds the login buttons.
 */
package com.fenrolin.tosharing.login.loginselect.activity;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.login.loginselect.fragment.LoginSelectFragment;
import com.fenrolin.tosharing.login.loginselect.activity.presenter.LoginSelectPresenter;
import com.fenrolin.tosharing.login.loginselect.activity.view.LoginSelectView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class LoginSelectActivity
		extends BaseActivity
		implements LoginSelectView {


	@Override
	protected BasePresenter createPresenter() {
		return createLoginSelectPresenter();
	}

	protected LoginSelectPresenter createLoginSelectPresenter() {
		return new LoginSelectPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_select;
	}

	@Override
	protected void initViews() {
		// replace removes any fragment the container already holds. commitAllowingStateLoss lets
		// the swap go ahead even after state has been saved, at the cost that it may not survive a
		// recreation.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, LoginSelectFragment.newInstance(), null)
				.commitAllowingStateLoss();
	}
}
