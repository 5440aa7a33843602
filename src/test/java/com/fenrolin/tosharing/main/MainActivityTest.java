package com.fenrolin.tosharing.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.mainpage.home.MainFragment;
import com.fenrolin.tosharing.main.person.PersonFragment;
import com.fenrolin.tosharing.main.shoppingcart.ShoppingCartFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.home.MasterHomeFragment;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.splash.SplashActivity;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    static Fragment shownFragment(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : tabs(activity)) {
            if (!f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    static List<Fragment> tabs(MainActivity activity) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensMainActivity() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragment() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), PreferenceUtils.KEY_TOKEN, "token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shownFragment(activity) instanceof MainFragment);

        tap(activity, R.id.ll_community);
        assertTrue(shownFragment(activity) instanceof BrowserFragment);
        tap(activity, R.id.ll_dianzhu);
        assertTrue(shownFragment(activity) instanceof MasterHomeFragment);
        tap(activity, R.id.ll_shopping_car);
        assertTrue(shownFragment(activity) instanceof ShoppingCartFragment);
        tap(activity, R.id.ll_person);
        assertTrue(shownFragment(activity) instanceof PersonFragment);
        assertEquals(4, activity.getCurrentIndex());
        tap(activity, R.id.ll_shouye);
        assertTrue(shownFragment(activity) instanceof MainFragment);

        // Each tab's fragment was added once and is now hidden, not replaced.
        assertEquals(5, tabs(activity).size());
    }

    @Test
    public void withoutSessionCartAndPersonOpenThePortal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.ll_shopping_car, R.id.ll_person}) {
            tap(activity, id);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(WebUrls.portalUrl, next.getStringExtra("param_url"));
            assertTrue(shownFragment(activity) instanceof MainFragment);
            assertEquals(0, activity.getCurrentIndex());
        }
    }
}
