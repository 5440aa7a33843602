/*
 * Second step of changing the login phone number. It takes a new number and a code sent to it, and
 * submits them with the old number and code received from EditPhone0Activity. Requesting a code
 * starts a 60-second CountDownTimer that disables the button and shows the seconds left. The timer
 * holds the button through a weak reference and is cancelled in onDestroy. On a reported success,
 * updatePhoneSuccess clears the activity stack and returns to LoginActivity.
 */
package com.fenrolin.tosharing.main.person.setting.secure.editphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.phone.UpdatePhoneResponse;
import com.fenrolin.tosharing.login.LoginActivity;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.presenter.PhoneUpdatePresenter;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.view.PhoneUpdateSuccessView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.ActivityStack;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.util.PhoneValidator;

import java.lang.ref.WeakReference;

public class EditPhoneActivity extends BaseActivity implements PhoneUpdateSuccessView {
    private static final Long COUNTDOWN_MILLIS = 60000L; //倒计时
    private static final Long TICK_MILLIS = 1000L;
    private CountDownTimer countDownTimer;
    /**
     * Old number and its code from the first step. Both stay null if the intent lacks the extras,
     * and are then sent as null.
     */
    private String oldPhone;
    private String oldAuthCode;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white_f5);
        if (getIntent() != null) {
            oldPhone = getIntent().getStringExtra(EditPhone0Activity.OLD_PHONE);
            oldAuthCode = getIntent().getStringExtra(EditPhone0Activity.OLD_AUTH_CODE);
        }
    }

    protected PhoneUpdatePresenter newPresenter() {
        return new PhoneUpdatePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    protected void initViews() {
        final TextView authCodeView = (TextView) findViewById(R.id.tvAuthCode);
        final WeakReference<TextView> weakRef = new WeakReference<>(authCodeView);
        // Same one-minute timer with one-second ticks as the first step.
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_MILLIS) {

            //每秒走一次
            @Override
            public void onTick(long millisUntilFinished) {
                if (weakRef != null && weakRef.get() != null) {
                    // Shows whole seconds left, truncated, so 42,300 ms shows 42. Unlike the first
                    // step, only the text changes and the styling stays.
                    weakRef.get().setText(millisUntilFinished / 1000 + "S后重新获取");
                } else {
                    cancelCountDown();
                }
            }

            //倒计时结束
            @Override
            public void onFinish() {
                if (weakRef != null && weakRef.get() != null) {
                    weakRef.get().setText("重新获取验证码");
                    weakRef.get().setEnabled(true);
                }
                cancelCountDown();
            }
        };
        final EditText phoneInput = (EditText) findViewById(R.id.etPhone);
        final EditText authCodeInput = (EditText) findViewById(R.id.etAuthCode);
        final Button submitButton = (Button) findViewById(R.id.submitButton);
        authCodeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The code is requested for the newly typed number, not for the number stored in
                // the session.
                String phone = phoneInput.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(MyApplication.getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneValidator.isValidPhone(phone)) {
                    Toast.makeText(MyApplication.getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                //开始倒计时
                countDownTimer.start();
                // Disabled before the request so repeated taps cannot send more codes while the
                // countdown starts.
                authCodeView.setEnabled(false);
                ((PhoneUpdatePresenter) presenter).sendAuthCode(phone);
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                final String phone = phoneInput.getText().toString().trim();
                final String authCode = authCodeInput.getText().toString().trim();
                // Checks run in this order: empty number, empty code, format, then sameness with
                // the session number. The first failure shows its toast and stops the submit.
                if (StringUtils.isEmpty(phone)) {
                    Toast.makeText(MyApplication.getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(authCode)) {
                    Toast.makeText(MyApplication.getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneValidator.isValidPhone(phone)) {
                    Toast.makeText(MyApplication.getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects a new number identical to the current session number, so no request is
                // sent for an unchanged number.
                if (phone.equals(UserSession.getCustomerTel(EditPhoneActivity.this))) {
                    Toast.makeText(MyApplication.getContext(), "登录手机号码与更新手机号码一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((PhoneUpdatePresenter) presenter).updatePhone(UserSession.getAuthHeader(activity), oldPhone, oldAuthCode, phone, authCode);
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        setTitleText("修改登录手机号");
        return true;
    }


    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick runs against this destroyed screen.
        cancelCountDown();
        super.onDestroy();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void updatePhoneSuccess(BaseResponse<UpdatePhoneResponse> data, String newPhone, String newCode) {
        Toast.makeText(MyApplication.getContext(), "手机号码更新成功", Toast.LENGTH_SHORT).show();
        // Ends every activity on the stack, and finish covers this one too, so the app continues
        // only at LoginActivity.
        ActivityStack.getInstance().finishAll();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}
