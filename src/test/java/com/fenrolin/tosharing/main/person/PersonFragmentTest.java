/*
 * Tests the person tab. personTab builds MainActivity with permissions granted, clicks the person
 * tab and returns the fragment in the tab container. It also stores the activity in main for tap,
 * which clicks a view and returns the next started intent. Logged in, the shortcuts open their
 * screens and the header follows nickname and avatar events from EventDispatcher. Without a
 * session, both the tab bar and the fragment itself send the user to the portal.
 */
package com.fenrolin.tosharing.main.person;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.login.LoginActivity;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.person.collection.CollectionActivity;
import com.fenrolin.tosharing.main.person.order.MyOrderActivity;
import com.fenrolin.tosharing.main.person.setting.SettingActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.fenrolin.tosharing.main.person.setting.personinfo.PersonInfoActivityTest.glideModel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PersonFragmentTest extends AppTestCase {

    private MainActivity main;

    private android.support.v4.app.Fragment personTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Uses the activity stored by personTab, so personTab must run first. Returns null if the
     * click started nothing.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachShortcutOpensItsScreen() throws Exception {
        login(SEEDED_TEL);
        personTab();
        assertEquals("小橙", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(MyAddressActivity.class.getName(), tap(R.id.ll_address).getComponent().getClassName());
        assertEquals(CollectionActivity.class.getName(), tap(R.id.ll_collection).getComponent().getClassName());
        Intent all = tap(R.id.ll_all_order);
        assertEquals(MyOrderActivity.class.getName(), all.getComponent().getClassName());
        assertFalse(all.hasExtra("index"));
        // The five status shortcuts pass index 1 to 5 in this order; the all-orders shortcut
        // passes none.
        int[] orders = {R.id.ll_pay, R.id.ll_ship, R.id.ll_sent, R.id.ll_comment, R.id.ll_finish};
        for (int i = 0; i < orders.length; i++) {
            assertEquals(i + 1, tap(orders[i]).getIntExtra("index", -1));
        }
        assertEquals(SettingActivity.class.getName(), tap(R.id.img_setting).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(R.id.setting).getComponent().getClassName());
        // The login button opens LoginActivity even while a session exists.
        assertEquals(LoginActivity.class.getName(), tap(R.id.loginButton).getComponent().getClassName());
        assertEquals(WebUrls.agreementUrl, tap(R.id.tv_agreement).getStringExtra("param_url"));
    }

    @Test
    public void headerFollowsNicknameAndAvatarEventsUntilTheViewGoes() throws Exception {
        login(SEEDED_TEL);
        PersonFragment person = (PersonFragment) personTab();
        // Events are sent by name through the process-wide dispatcher. The fragment updates the
        // nickname text and hands the avatar URL to Glide, read back here with glideModel.
        EventDispatcher.getInstance().notifyListeners("refresh_nickname", "新昵称");
        assertEquals("新昵称", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        EventDispatcher.getInstance().notifyListeners("refresh_avatar", "https://upload.example/img/a.png");
        assertEquals("https://upload.example/img/a.png", glideModel(main.findViewById(R.id.img_avatar)));

        // Once its view is gone it hears nothing more (a load into a detached fragment would throw).
        main.getSupportFragmentManager().beginTransaction().remove(person).commitNow();
        // No assertion follows: the test passes if this notify does not throw after the fragment
        // has been removed.
        EventDispatcher.getInstance().notifyListeners("refresh_avatar", "https://upload.example/img/b.png");
    }

    @Test
    public void withoutSessionThePortalOpensInstead() {
        personTab(); // the tab bar itself sends a visitor to the portal
        assertEquals(WebUrls.portalUrl, shadowOf(main).getNextStartedActivity().getStringExtra("param_url"));
        // Adding PersonFragment directly bypasses the tab bar. Its own check starts the portal,
        // and it adds no child page to its container.
        PersonFragment person = PersonFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, person).commitNow();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WebUrls.portalUrl, next.getStringExtra("param_url"));
        assertEquals(null, person.getChildFragmentManager().findFragmentById(R.id.container));
    }
}
