/*
 * Collects an invitation code and binds it to the account whose login result was passed in.
 * initViews keeps that result from the "data" extra and takes its token. onClick either skips
 * straight to MainActivity or sends "Bearer " plus the token, with the trimmed code, to
 * LoginRefPresenter.bindRef. The presenter's success callback, loginWithRefSuccess, saves the kept
 * response to preferences, then opens MainActivity and closes the activity stack.
 */
package com.fenrolin.tosharing.login.loginwithref;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.login.loginwithref.presenter.LoginRefPresenter;
import com.fenrolin.tosharing.login.loginwithref.view.LoginRefView;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.google.gson.reflect.TypeToken;

public class LoginWithRefActivity extends BaseActivity implements View.OnClickListener, LoginRefView {

	private EditText authCodeInput;

	private String token;
	/**
	 * The login result as received. It is saved only after binding succeeds, so the skip path
	 * never stores it from here.
	 */
	private BaseResponse<LoginResponse> response;

	private static final String BEARER_PREFIX = "Bearer ";

	@Override
	protected BasePresenter createPresenter() {
		return createLoginRefPresenter();
	}

	protected LoginRefPresenter createLoginRefPresenter() {
		return new LoginRefPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_with_auth_code;
	}

	@Override
	protected void initViews() {
		if (getIntent() != null) {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				// A missing extra leaves response and token null. A later tap on the login button
				// then shows the failure toast and sends no request.
				response = (BaseResponse<LoginResponse>) b.getSerializable("data");
				if (response != null) {
					token = response.getData().getToken();
				}
			}
		}
		TextView skipButton = findViewById(R.id.skipButton);
		skipButton.setOnClickListener(this);
		Button loginButton = findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		authCodeInput = findViewById(R.id.etAuthCode);
	}

	@Override
	protected boolean hasTitleBar() {
		setTitleText("请输入邀请码");
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.skipButton:
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			case R.id.loginButton:
				// Both checks run before any request. An empty code after trimming (for example "
				// " becomes "") or a missing token each show a toast and return.
				String inputText = authCodeInput.getText().toString().trim();
				if (StringUtils.isEmpty(inputText)) {
					Toast.makeText(activity, "邀请码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isEmpty(token)) {
					Toast.makeText(activity, "获取信息失败", Toast.LENGTH_SHORT).show();
					return;
				}
				((LoginRefPresenter) presenter).bindRef(BEARER_PREFIX + token, inputText);
				break;
		}
	}

	@Override
	protected void goBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void loginWithRefSuccess() {
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseResponse<LoginResponse>, which a plain class literal would lose to erasure.
		PreferenceUtils.saveObject(this, response, new TypeToken<BaseResponse<LoginResponse>>() {
		}.getType());

		startActivity(new Intent(this, MainActivity.class));
		// finishAll is asked to close the activities ActivityStack tracks, and finish then closes
		// this one as well.
		ActivityStack.getInstance().finishAll();
		finish();
	}

}
