/*
 * Login screen for a phone number and code. It checks the input and then asks its
 * LoginAuthCodePresenter either to send a code or to log in. The presenter answers through the
 * LoginView methods: it drives the fetch button's countdown and reset, and it hands back the login
 * result. That result either goes to the preference cache before MainActivity opens, or is passed
 * on to LoginWithRefActivity. A layout listener scrolls the form to the bottom when the keyboard
 * shrinks the container.
 */
package com.fenrolin.tosharing.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.module.login.view.LoginView;
import com.fenrolin.tosharing.bean.login.LoginRequest;
import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.login.presenter.LoginAuthCodePresenter;
import com.fenrolin.tosharing.login.loginwithref.LoginWithRefActivity;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.PhoneValidator;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Consumer;

public class LoginActivity extends BaseActivity implements LoginView {
	private final static String TAG = "LoginActivity";
	/*************************************** widgets ***************************************/

	private EditText phoneInput;

	private EditText authCodeInput;

	private ImageView authCodeBackground;

	private Button fetchAuthCodeButton;

	private Button loginButton;

	private ScrollView scrollView;

	private LinearLayout container;
	/*************************************** keyboard state ***************************************/
	private int initialBottom = Integer.MIN_VALUE;

	/**
	 * True while the keyboard is judged open, so the listener scrolls only once each time the
	 * keyboard appears rather than on every layout pass.
	 */
	private boolean keyboardVisible = false;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			container.getGlobalVisibleRect(r);
			// The first layout pass only records the container's visible bottom as the baseline
			// that later passes compare against.
			if (initialBottom == Integer.MIN_VALUE) {
				initialBottom = r.bottom;
				return;
			}

			// Example: with a baseline of 1920 the keyboard brings the bottom to 1100, which is
			// smaller, so the form scrolls to the end. A later pass still at 1100 scrolls no
			// further, and a return to 1920 clears the flag.
			if (r.bottom < initialBottom) {// 小于才表示是弹出键盘
				if (scrollView != null) {
					if (!keyboardVisible) { // 避免每次都执行这个调整
						keyboardVisible = true;
						scrollView.fullScroll(View.FOCUS_DOWN);//将ScrollView调整到底部
					}
					LogUtils.info(TAG, "弹出");
				}
			} else {
				keyboardVisible = false;
				LogUtils.info(TAG, "隐藏");
			}
		}
	};

	@Override
	protected BasePresenter createPresenter() {
		return createLoginAuthCodePresenter();
	}

	@Override
	public void startCountDownTime(long millisUntilFinished) {
		// Integer division drops the remainder, so 59999 ms shows as 59 seconds; the button stays
		// disabled until resetAuthButton enables it again.
		fetchAuthCodeButton.setText(millisUntilFinished / 1000 + "s后重新获取");
		authCodeBackground.setVisibility(View.VISIBLE);
		fetchAuthCodeButton.setTextColor(getResources().getColor(R.color.red_C6183D));
		fetchAuthCodeButton.setEnabled(false);
	}

	@Override
	public void resetAuthButton() {
		fetchAuthCodeButton.setEnabled(true);
		authCodeBackground.setVisibility(View.GONE);
		fetchAuthCodeButton.setTextColor(getResources().getColor(R.color.black_333));
		fetchAuthCodeButton.setText("重新获取");
	}

	@NotNull
	@Override
	public String getPhoneNumber() {
		// Returns the raw text without trimming, unlike the click handlers, and null if called
		// before initViews binds the field.
		if (phoneInput == null) {
			return null;
		}
		return phoneInput.getText().toString();
	}

	@Override
	public void jumpToLoginWithAuthCodeActivity(BaseResponse<LoginResponse> response) {
		// Only when the parent flag is set is the response cached and the main screen opened.
		// Otherwise the response goes unchanged to LoginWithRefActivity as the Serializable extra
		// "data", and nothing is cached here.
		boolean isParentUpdated = response.getData().getCustomer().isParentUpdated();
		if (isParentUpdated) {
			//缓存用户登录数据
			PreferenceUtils.saveObject(LoginActivity.this, response, new TypeToken<BaseResponse<LoginResponse>>() {
			}.getType());
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			// Closes the activities that ActivityStack tracks and then this one too, leaving
			// MainActivity as the screen shown.
			ActivityStack.getInstance().finishAll();
			finish();
		} else {
			Intent intent = new Intent(LoginActivity.this, LoginWithRefActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", response);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Kept apart from createPresenter so a subclass can supply its own presenter; the casts in the
	 * click handlers and in onDestroy need it to stay a LoginAuthCodePresenter.
	 */
	protected LoginAuthCodePresenter createLoginAuthCodePresenter() {
		return new LoginAuthCodePresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initViews() {
		getWindow().setBackgroundDrawableResource(R.color.white);
		scrollView = findViewById(R.id.scrollView);
		container = findViewById(R.id.container);
		phoneInput = findViewById(R.id.phone);
		authCodeInput = findViewById(R.id.authCode);
		authCodeBackground = findViewById(R.id.auCodeBackgound);
		fetchAuthCodeButton = findViewById(R.id.fetchAuthCode);
		loginButton = findViewById(R.id.loginButton);

		fetchAuthCodeButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View view) {
				// Only the phone number is checked before asking for a code, first for emptiness
				// and then for format.
				String mPhone = phoneInput.getText().toString().trim();
				if (StringUtils.isEmpty(mPhone)) {
					Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!PhoneValidator.isValid(mPhone)) {
					Toast.makeText(activity, "手机号码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				LogUtils.info(TAG, "start fetch auth code");
				((LoginAuthCodePresenter) presenter).requestAuthCode();
			}
		});

		loginButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View view) {
				String mPhone = phoneInput.getText().toString().trim();
				String mAuthCode = authCodeInput.getText().toString().trim();
				// Checks run in this order: empty phone, empty code, then phone format. Only the
				// first failure is shown as a toast.
				if (StringUtils.isEmpty(mPhone)) {
					Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isEmpty(mAuthCode)) {
					Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!PhoneValidator.isValid(mPhone)) {
					Toast.makeText(activity, "手机号码格式错误", Toast.LENGTH_SHORT).show();
					return;
				}
				LogUtils.info(TAG, "start login");
				((LoginAuthCodePresenter) presenter).login(new LoginRequest(mPhone, mAuthCode));
			}
		});

		//权限检查
		new RxPermissions(this).
				requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) throws Exception {
						// requestEach emits one Permission per requested name, here only storage;
						// a denial shows a long toast and does not block login.
						if (!permission.granted) {// 用户拒绝了该权限
							android.widget.Toast.makeText(activity, "请手动打开读写手机存储权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * The countdown behind startCountDownTime and resetAuthButton is cancelled before the base
	 * class tears the activity down.
	 */
	@Override
	protected void onDestroy() {
		((LoginAuthCodePresenter) presenter).cancelCountDown();
		super.onDestroy();
	}
}
