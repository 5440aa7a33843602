/*
 * First step of changing the login phone number. The screen shows the current session number with
 * its middle digits masked, and requests a verification code for it. The number and the entered
 * code then pass to EditPhoneActivity. Requesting a code starts a 60-second CountDownTimer that
 * disables and greys the button, then restores it when the time runs out. The timer reaches the
 * button only through a weak reference and is cancelled in onDestroy.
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

public class EditPhone0Activity extends BaseActivity implements PhoneUpdateSuccessView {
    /**
     * Intent extra keys that EditPhoneActivity reads to get the old number and the code entered
     * here.
     */
    public static final String OLD_PHONE = "old_phone";
    public static final String OLD_AUTH_CODE = "old_auth_code";

    /**
     * One-minute lockout on the resend button, ticking once per second, both in milliseconds.
     */
    private static final Long COUNTDOWN_MILLIS = 60000L; //倒计时
    private static final Long TICK_MILLIS = 1000L;
    private CountDownTimer countDownTimer;
    private TextView phoneTextView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.white_f5);
    }

    protected PhoneUpdatePresenter newPresenter() {
        return new PhoneUpdatePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit0_phone;
    }

    @Override
    protected void initViews() {
        final TextView authCodeView = (TextView) findViewById(R.id.tvAuthCode);
        // If this reference has been cleared, onTick cancels the countdown instead of touching the
        // button.
        final WeakReference<TextView> weakRef = new WeakReference<>(authCodeView);
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_MILLIS) {

            //每秒走一次
            @Override
            public void onTick(long millisUntilFinished) {
                if (weakRef != null && weakRef.get() != null) {
                    // Integer division truncates, so 59,800 ms left shows 59. Every tick also
                    // strips the background, greys the text and keeps the button disabled.
                    weakRef.get().setText(millisUntilFinished / 1000 + "S后重新获取");
                    weakRef.get().setBackground(null);
                    weakRef.get().setTextColor(getResources().getColor(R.color.text_hint));
                    weakRef.get().setEnabled(false);
                } else {
                    cancelCountDown();
                }
            }

            //倒计时结束
            @Override
            public void onFinish() {
                if (weakRef != null && weakRef.get() != null) {
                    weakRef.get().setText("重新获取");
                    weakRef.get().setEnabled(true);
                    weakRef.get().setTextColor(getResources().getColor(R.color.white));
                    weakRef.get().setBackgroundResource(R.drawable.bg_auth_code);
                }
                cancelCountDown();
            }
        };
        phoneTextView = (TextView) findViewById(R.id.tvPhone);
        final EditText authCodeEdit = (EditText) findViewById(R.id.etAuthCode);
        // The number comes from the stored session, not user input, and is trimmed once here and
        // reused by both click handlers.
        final String phoneNumber = UserSession.getCustomerTel(this).trim();
        // Keeps the first three characters and everything from index 7 on, with four asterisks in
        // place of indexes 3 to 6, so 12345678901 shows as 123****8901. Both substring calls need
        // at least seven characters.
        phoneTextView.setText("当前手机号： " + (phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length())));

        final Button submitButton = (Button) findViewById(R.id.submitButton);
        authCodeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                String phone = phoneNumber.trim();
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
                // Disabled at once so a second tap cannot request another code before the first
                // onTick disables it.
                authCodeView.setEnabled(false);
                ((PhoneUpdatePresenter) presenter).sendAuthCode(phone);
            }
        });

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Only checks that a code was typed. The code is not verified here but is carried
                // forward as OLD_AUTH_CODE with the session number.
                String authCode = authCodeEdit.getText().toString().trim();
                if (StringUtils.isEmpty(authCode)) {
                    Toast.makeText(MyApplication.getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(EditPhone0Activity.this, EditPhoneActivity.class);
                intent.putExtra(OLD_PHONE, phoneNumber);
                intent.putExtra(OLD_AUTH_CODE, authCode);
                startActivity(intent);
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
        // Clears the whole activity stack, then starts LoginActivity and finishes this activity
        // explicitly as well, so the user must sign in again.
        ActivityStack.getInstance().finishAll();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
