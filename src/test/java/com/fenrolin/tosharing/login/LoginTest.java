package com.fenrolin.tosharing.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.TestServer;
import com.fenrolin.tosharing.login.loginselect.activity.LoginSelectActivity;
import com.fenrolin.tosharing.login.loginwithref.LoginWithRefActivity;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.person.PersonFragment;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Idles the main looper after the click, so posted work such as toasts and fragment
     * transactions has run before the caller asserts.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null instead of throwing when nothing was started, so callers can assert that
     * nothing happened.
     */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Types the tel, asks for its code, types the code read from the stand-in's log and logs in. */
    static LoginActivity typeLogin(String tel) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, tel);
        tap(login, R.id.fetchAuthCode);
        // Two seconds of looper time let the countdown tick, so the button shows a
        // seconds-remaining label and is disabled. The code is read from the log only after the
        // progress dialog closes, so the request has returned before smsCode looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Button fetch = login.findViewById(R.id.fetchAuthCode);
        assertTrue(fetch.getText().toString().endsWith("s后重新获取") && !fetch.isEnabled());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(login, R.id.authCode, TestServer.smsCode(tel));
        tap(login, R.id.loginButton);
        // Login counts as done when the screen finishes; callers then inspect what it started.
        waitFor(login::isFinishing);
        return login;
    }

    @Before
    public void storageGranted() {
        // Granted before every test, so each screen runs as if the user had already allowed
        // storage and phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void phoneLoginEndsInMainWhereThePersonTabShowsTheUserPage() throws Exception {
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        // LoginSelectActivity is built first so the test can check that a successful phone login
        // also finishes that earlier screen.
        LoginActivity login = typeLogin(SEEDED_TEL);
        assertEquals(MainActivity.class.getName(), nextStarted(login));
        assertTrue(select.isFinishing());
        assertTrue(UserSession.getAuthHeader(login).startsWith("Bearer "));
        assertEquals("10001", UserSession.getUserId(login));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_person);
        // With a session, the person tab starts no portal page. Instead, PersonFragment hosts a
        // BrowserFragment for the user URL in its own container.
        assertNull("no portal", shadowOf(main).getNextStartedActivity());
        PersonFragment person = (PersonFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment page = person.getChildFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof BrowserFragment);
        assertEquals(WebUrls.userUrl, page.getArguments().getString("url"));
    }

    @Test
    public void badInputGivesItsMessageAndSendsNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Validation order, traced: an empty phone blocks the code request; an empty code blocks
        // login before the phone is checked; a five-digit phone fails the format check on both
        // buttons.
        tap(login, R.id.fetchAuthCode);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, "12345");
        tap(login, R.id.loginButton);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.authCode, "123456");
        Thread.sleep(600); // taps on one button closer than 500 ms count once
        tap(login, R.id.loginButton);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        tap(login, R.id.fetchAuthCode);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(((Button) login.findViewById(R.id.fetchAuthCode)).isEnabled());
        // No code was logged for the bad number, so that request never reached the server.
        assertNull(TestServer.smsCode("12345"));

        // A wrong code is refused by the server, whose message is shown; nothing is saved.
        type(login, R.id.phone, SEEDED_TEL);
        Thread.sleep(600);
        // The seeded tel with the 123456 still in the code field is refused by the server, and the
        // session header stays empty.
        tap(login, R.id.loginButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", UserSession.getAuthHeader(login));
    }

    @Test
    public void aCodeRequestThatFailsSaysSoAndTheButtonAsksAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, SEEDED_TEL);
        // Stopping the shared server makes the code request fail. The button then offers to fetch
        // again and is enabled instead of counting down.
        TestServer.start().stop();
        tap(login, R.id.fetchAuthCode);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        Button fetch = login.findViewById(R.id.fetchAuthCode);
        assertEquals("重新获取", fetch.getText().toString());
        assertTrue(fetch.isEnabled());
    }

    @Test
    public void newCustomerBindsAnInviteCodeThenEntersMain() throws Exception {
        // A tel absent from the seed is a new customer. Login routes to LoginWithRefActivity, and
        // no session is saved until an invite code is bound.
        LoginActivity login = typeLogin("13700137000");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginWithRefActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", UserSession.getAuthHeader(login));

        LoginWithRefActivity ref = Robolectric.buildActivity(LoginWithRefActivity.class, next).setup().get();
        tap(ref, R.id.loginButton);
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        // 10001 is the seeded user's id, as checked in the phone-login test, used here as the
        // invite code.
        type(ref, R.id.etAuthCode, "10001");
        tap(ref, R.id.loginButton);
        waitFor(ref::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(ref));
        String auth = UserSession.getAuthHeader(ref);
        assertTrue(auth.startsWith("Bearer "));
        // A second bind through the API is refused, which proves the first bind reached the
        // server.
        assertTrue(api("PUT", "customer/customer/parent", auth, "{\"ref\":10001}").contains("已经绑定过邀请人"));
    }

    @Test
    public void wrongInviteCodeKeepsTheScreenAndSkipOpensMainUnsaved() throws Exception {
        Intent next = shadowOf(typeLogin("13700137001")).getNextStartedActivity();
        LoginWithRefActivity ref = Robolectric.buildActivity(LoginWithRefActivity.class, next).setup().get();
        // A code the server doesn't know comes back as the invalid-code toast, and the screen
        // stays open with nothing saved.
        type(ref, R.id.etAuthCode, "99999");
        tap(ref, R.id.loginButton);
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ref.isFinishing());
        assertEquals("", UserSession.getAuthHeader(ref));
        // A code too long for a number is refused the same way.
        ShadowToast.reset();
        type(ref, R.id.etAuthCode, "12345678901");
        tap(ref, R.id.loginButton);
        // Asserted right after the tap, without waitFor. The toast was reset just before, so this
        // text can only come from this tap.
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(ref.isFinishing());

        // Skip does what its code says: MainActivity, without saving the login.
        tap(ref, R.id.skipButton);
        assertTrue(ref.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(ref));
        assertEquals("", UserSession.getAuthHeader(ref));
    }

    @Test
    public void loginSelectRoutesEachChoice() {
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        tap(select, R.id.loginButton);
        assertEquals(LoginActivity.class.getName(), nextStarted(select));
        // The agreement link opens BrowserActivity with the agreement URL in the param_url extra.
        tap(select, R.id.tv_agreement);
        Intent agreement = shadowOf(select).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(WebUrls.agreementUrl, agreement.getStringExtra("param_url"));
        // WeChat is not installed here: the helper says so and nothing is started.
        tap(select, R.id.wxButton);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void sessionPrefersThePhoneLoginAndFallsBackToTheWebOne() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // With only web prefs stored, the header is built from KEY_TOKEN and the store id from
        // KEY_REF. After a phone login, the phone token wins. With KEY_REF removed, the release
        // ref falls back to the logged-in user's id, 10001.
        assertEquals("", UserSession.getAuthHeader(context));
        PreferenceUtils.putString(context, PreferenceUtils.KEY_TOKEN, "webtoken");
        PreferenceUtils.putString(context, PreferenceUtils.KEY_REF, "20002");
        assertEquals("Bearer webtoken", UserSession.getAuthHeader(context));
        assertEquals("20002", UserSession.getStoreId(context));

        String token = login(SEEDED_TEL).getData().getToken();
        assertEquals("Bearer " + token, UserSession.getAuthHeader(context));
        PreferenceUtils.removeKey(context, PreferenceUtils.KEY_REF);
        assertEquals("10001", UserSession.getReleaseRef(context));
    }
}
