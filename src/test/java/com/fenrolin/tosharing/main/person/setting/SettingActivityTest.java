/*
 * Robolectric tests of the settings screen. The first test checks the version label, then shows
 * that clearing the cache deletes a file from the cache directory and raises a dialog that hides
 * once the looper advances 1.5 s. It also checks that the profile and security rows start their
 * own activities. The second test logs in and seeds preferences with a web token, a ref and a
 * saved string list. It then runs the exit confirmation twice, through cancel and through confirm,
 * and checks after confirm that every one of those values and the WeChat helper instance are gone.
 */
package com.fenrolin.tosharing.main.person.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.PersonInfoActivity;
import com.fenrolin.tosharing.main.person.setting.secure.SecureActivity;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.widget.ConfirmDialog;
import com.fenrolin.tosharing.wxapi.helper.WxApiHelper;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    /**
     * Clicks a view inside a dialog, then drains the main looper so that work posted by the click,
     * such as dismissing the dialog, has already run when the caller asserts.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsVersionClearsCacheAndOpensProfileAndSecurity() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.0.1", ((TextView) setting.findViewById(R.id.tv_version_name)).getText().toString());
        File cached = new File(setting.getCacheDir(), "page.tmp");
        // createNewFile returns false if the file already exists, so this assertion guarantees a
        // fresh file and lets the later exists() check prove the clear removed it.
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.llClearCache).performClick();
        assertFalse(cached.exists());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dismiss is delayed, so it only runs after idleFor advances the paused main looper's
        // clock by 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        setting.findViewById(R.id.ll_person_info).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is matched against
        // its own start and not an earlier one.
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.ll_secure).performClick();
        assertEquals(SecureActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksThenLeavesNothingOfEitherLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        login(SEEDED_TEL);
        // The web token, ref and saved list are stored beside the app login, so exit must clear
        // both kinds of login for the later null checks to pass.
        PreferenceUtils.putString(context, PreferenceUtils.KEY_TOKEN, "webtoken");
        PreferenceUtils.putString(context, PreferenceUtils.KEY_REF, "10001");
        PreferenceUtils.saveObject(context, Collections.singletonList("牙刷"), new TypeToken<List<String>>() {
        }.getType());
        // The current singleton is kept so the final assertNotSame can show that exit replaced it.
        WxApiHelper wechat = WxApiHelper.getInstance();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Cancel closes the question and keeps the session.
        setting.findViewById(R.id.exitApp).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ConfirmDialog);
        tap(ask, R.id.tv_cancel);
        assertFalse(ask.isShowing());
        // After cancel the session is untouched, because the auth header still carries the Bearer
        // prefix.
        assertTrue(UserSession.getAuthHeader(setting).startsWith("Bearer "));

        setting.findViewById(R.id.exitApp).performClick();
        // The second click shows a new dialog, so getLatestDialog returns it rather than the one
        // cancel dismissed.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertTrue(setting.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // After confirm the header is an empty string rather than null, while the ref, login
        // response and saved list all read back as null.
        assertEquals("", UserSession.getAuthHeader(setting));
        assertNull(PreferenceUtils.getString(context, PreferenceUtils.KEY_REF, null));
        assertNull(UserSession.getLoginResponse(setting));
        assertNull(PreferenceUtils.loadObject(context, new TypeToken<List<String>>() {
        }.getType()));
        assertNotSame(wechat, WxApiHelper.getInstance());
    }
}
