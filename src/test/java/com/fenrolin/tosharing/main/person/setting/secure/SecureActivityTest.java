/*
 * Tests the two-step phone change. EditPhone0Activity confirms the current number with an SMS
 * code, and EditPhoneActivity takes the new number and that number's code. TestServer.smsCode
 * supplies the code the server issued for a number. secondStep drives the first step and keeps it
 * in step0, so a test can later check that both steps finished. The tap helper sleeps 510 ms
 * before each click and idles the looper after it.
 */
package com.fenrolin.tosharing.main.person.setting.secure;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.TestServer;
import com.fenrolin.tosharing.login.LoginActivity;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.EditPhone0Activity;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.EditPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecureActivityTest extends AppTestCase {

    private static final String NEW_TEL = "13600136000";
    private EditPhone0Activity step0;

    static void tap(Activity activity, int id) throws InterruptedException {
        Thread.sleep(510); // taps on one view closer than 500 ms count once
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the security screen to the second step, with the current tel's code typed. */
    private EditPhoneActivity secondStep() throws Exception {
        login(SEEDED_TEL);
        SecureActivity secure = Robolectric.buildActivity(SecureActivity.class).setup().get();
        tap(secure, R.id.phone);
        Intent first = shadowOf(secure).getNextStartedActivity();
        step0 = Robolectric.buildActivity(EditPhone0Activity.class, first).setup().get();
        // The current number is shown masked, with its middle four digits replaced.
        assertEquals("当前手机号： 138****8000", ((TextView) step0.findViewById(R.id.tvPhone)).getText().toString());
        tap(step0, R.id.submitButton);
        // An empty code is refused locally, before any request is sent.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        tap(step0, R.id.tvAuthCode);
        // The code button is disabled as soon as a code is requested.
        assertFalse(step0.findViewById(R.id.tvAuthCode).isEnabled());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(step0, R.id.etAuthCode, TestServer.smsCode(SEEDED_TEL));
        tap(step0, R.id.submitButton);
        Intent second = shadowOf(step0).getNextStartedActivity();
        // The verified number travels to the second step in the old_phone extra.
        assertEquals(SEEDED_TEL, second.getStringExtra("old_phone"));
        return Robolectric.buildActivity(EditPhoneActivity.class, second).setup().get();
    }

    @Test
    public void phoneChangeEndsAtLogin() throws Exception {
        EditPhoneActivity step1 = secondStep();
        type(step1, R.id.etPhone, NEW_TEL);
        tap(step1, R.id.tvAuthCode);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(step1, R.id.etAuthCode, TestServer.smsCode(NEW_TEL));
        tap(step1, R.id.submitButton);
        waitFor(step1::isFinishing);
        assertEquals("手机号码更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
        // Success also finishes the first step, so the whole flow closes and login opens.
        assertTrue(step0.isFinishing());
        // The account now logs in with the new tel.
        assertEquals("10001", login(NEW_TEL).getData().getCustomer().getId());
    }

    @Test
    public void aCodeRequestThatFailsSaysSo() throws Exception {
        login(SEEDED_TEL);
        EditPhone0Activity step = Robolectric.buildActivity(EditPhone0Activity.class).setup().get();
        // The server is started and stopped at once, so nothing answers the code request and the
        // network error toast appears.
        TestServer.start().stop();
        tap(step, R.id.tvAuthCode);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newTelIsCheckedThenTheServerChecksTheCodes() throws Exception {
        EditPhoneActivity step1 = secondStep();
        type(step1, R.id.etPhone, SEEDED_TEL);
        type(step1, R.id.etAuthCode, "123456");
        tap(step1, R.id.submitButton);
        // The new number matching the login number is refused before anything is sent.
        assertEquals("登录手机号码与更新手机号码一致", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.etPhone, "1360013600");
        tap(step1, R.id.submitButton);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        tap(step1, R.id.tvAuthCode);
        // With a malformed number the code button stays enabled, so no request was made.
        assertTrue(step1.findViewById(R.id.tvAuthCode).isEnabled());

        // A wrong code for the new tel is refused by the server; the screen stays.
        type(step1, R.id.etPhone, NEW_TEL);
        // The code 123456 typed earlier is still in the field; the server rejects it, and the
        // screen does not finish.
        tap(step1, R.id.submitButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step1.isFinishing());
    }
}
