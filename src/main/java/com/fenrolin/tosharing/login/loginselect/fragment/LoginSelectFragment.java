/*
 * Shows the login choices and routes each tap. initViews makes the fragment the click listener of
 * three views from the inflated layout. onClick switches on the tapped view's id to open
 * LoginActivity, start a login through WxApiHelper, or open BrowserActivity on the agreement URL.
 * The fragment also serves as its own LoginSelectView for a LoginSelectPresenter made through the
 * base class hook.
 */
package com.fenrolin.tosharing.login.loginselect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.login.LoginActivity;
import com.fenrolin.tosharing.login.loginselect.activity.presenter.LoginSelectPresenter;
import com.fenrolin.tosharing.login.loginselect.activity.view.LoginSelectView;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.wxapi.helper.WxApiHelper;

public class LoginSelectFragment
		extends BaseFragment
		implements View.OnClickListener, LoginSelectView {

	public LoginSelectFragment() {
	}

	/**
	 * Attaches an empty Bundle as arguments; nothing in this class reads it back.
	 */
	public static LoginSelectFragment newInstance() {
		Bundle args = new Bundle();
		LoginSelectFragment fragment = new LoginSelectFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected BasePresenter createPresenter() {
		return createLoginSelectPresenter();
	}

	protected LoginSelectPresenter createLoginSelectPresenter() {
		return new LoginSelectPresenter(this);
	}

	@Override
	protected void initViews() {
		// findViewById returns null if the layout lacks the id, and the setOnClickListener call
		// that follows would then throw.
		Button button = rootView.findViewById(R.id.loginButton);
		button.setOnClickListener(this);
		TextView wxButton = rootView.findViewById(R.id.wxButton);
		wxButton.setOnClickListener(this);
		TextView agreement = rootView.findViewById(R.id.tv_agreement);
		agreement.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login_select;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.loginButton:
				startActivity(new Intent(activity, LoginActivity.class));
				break;
			case R.id.wxButton:
				WxApiHelper wxApiHelper = WxApiHelper.getInstance();
				// getInstance can return null; the tap then does nothing.
				if (wxApiHelper != null) {
					wxApiHelper.login(activity);
				}
				break;
			case R.id.tv_agreement:
				Intent intent = new Intent(activity, BrowserActivity.class);
				intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.agreementUrl);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void showListError(String errorMsg) {

	}
}
