/*
 * Checks MainActivity's bottom tabs, its launch path, status-bar colour, permission and back-key
 * handling, deep links and the cart tab. tabs collects the fragments attached to
 * fragment_container, and shownFragment asserts that at most one of them is visible, so a tab
 * switch is judged by which fragment is unhidden. tap clicks a tab and drains the main looper.
 * Tests that use the cart or person tab first store a KEY_TOKEN or log in through AppTestCase,
 * because without a session those tabs send the user to the portal page instead.
 */
package com.fenrolin.tosharing.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.mainpage.home.MainFragment;
import com.fenrolin.tosharing.main.person.PersonFragment;
import com.fenrolin.tosharing.main.shoppingcart.ShoppingCartFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.home.MasterHomeFragment;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.splash.SplashActivity;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.Pages;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.webview.handler.SetStatusBarHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns null when every tab is hidden.
     */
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
            // Only fragments in the tab container count; any other fragments the activity holds
            // are ignored.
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
        // Advances the main looper clock by 1500 ms so the splash's delayed start runs; the splash
        // then starts MainActivity and finishes.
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
    public void aRecreatedActivityTakesUpItsRestoredTabsAndShowsHome() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), PreferenceUtils.KEY_TOKEN, "token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.ll_person);
        // recreate rebuilds the activity from its saved state. The restored tabs are taken up
        // rather than added again, so after revisiting person there are 2 fragments (home and
        // person). Home is shown even though person was selected before.
        MainActivity activity = controller.recreate().get();
        assertTrue(shownFragment(activity) instanceof MainFragment);
        tap(activity, R.id.ll_person);
        assertTrue(shownFragment(activity) instanceof PersonFragment);
        assertEquals(2, tabs(activity).size());
    }

    @Test
    public void withoutSessionCartAndPersonOpenThePortal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without KEY_TOKEN, each guarded tab starts BrowserActivity on the portal URL, leaving
        // index 0 and the home fragment showing.
        for (int id : new int[]{R.id.ll_shopping_car, R.id.ll_person}) {
            tap(activity, id);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(WebUrls.portalUrl, next.getStringExtra("param_url"));
            assertTrue(shownFragment(activity) instanceof MainFragment);
            assertEquals(0, activity.getCurrentIndex());
        }
    }

    private static MainActivity start(Intent intent) {
        // Grants both permissions before building, unlike the tests that build MainActivity
        // directly and answer its requests themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void tabsTakeTheStatusBarColourTheirPageSetWhiteWithoutOne() throws Exception {
        MainActivity activity = start(null);
        tap(activity, R.id.ll_community);
        try {
            // The community page's setStatusBar call records #654321 for its URL. Switching to
            // home sets white, and returning to community reapplies 0xFF654321, which is the same
            // colour with full alpha.
            Pages.call(Pages.web(shownFragment(activity).getView()), "setStatusBar", "{\"color\":\"#654321\"}");
            assertEquals(0xFF654321, activity.getWindow().getStatusBarColor());
            tap(activity, R.id.ll_shouye);
            assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
            tap(activity, R.id.ll_community);
            assertEquals(0xFF654321, activity.getWindow().getStatusBarColor());
        } finally {
            // The URL colour map lives in a companion object shared across tests, so it is cleared
            // even when an assertion fails.
            SetStatusBarHandler.Companion.getUrlColorMap().clear();
        }
    }

    @Test
    public void eachDeniedPermissionShowsItsToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each denial answers the next pending request, storage first and then phone state, with
        // one toast each, for 2 in total.
        Pages.answerPermission(activity, false);
        assertEquals("请手动打开手机存储权限，否则功能无法正常使用", ShadowToast.getTextOfLatestToast());
        Pages.answerPermission(activity, false);
        assertEquals("请手动打开手机状态权限，否则功能无法正常使用", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void backTwiceWithinTheWindowSendsTheTaskHome() throws Exception {
        MainActivity activity = start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back returns true and shows the press-again toast without leaving. A second
        // back within the window starts an intent in the HOME category.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        Thread.sleep(2200); // the window is measured on the wall clock
        // After 2.2 s the window has lapsed, so this back only shows the toast again (the second
        // toast) and starts nothing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deepLinksOnTheAppHostOpenTheirPage() {
        // A link to the bare host starts MainActivity anew and finishes this one. A link on the
        // shop subdomain is passed whole as param_url and keeps this activity open. Any other host
        // starts nothing.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.HOST_URL + "/")));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        String link = AppConfig.HOST_URL.replace("//", "//shop.") + "/item/1";
        activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getStringExtra("param_url"));
        assertFalse(activity.isFinishing());

        activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop127.0.0.1/item/1")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cartShowsTheCartPageAndReloadsItOnceWhenItsPageAskedTo() throws Exception {
        String ref = login(SEEDED_TEL).getData().getCustomer().getId();
        MainActivity activity = start(null);
        tap(activity, R.id.ll_shopping_car);
        WebView web = Pages.web(shownFragment(activity).getView());
        // The cart URL gets the logged-in customer's id appended as &ref=.
        assertEquals(WebUrls.cartUrl + "&ref=" + ref, shadowOf(web).getLastLoadedUrl());

        // The page asks for a refresh of the cart path. Two later returns to the cart tab cause
        // just one reload, so the request is used up on its first return.
        Pages.call(web, "refresh", "{\"url\":\"/cart?isFromHome=true\"}");
        for (int i = 0; i < 2; i++) {
            tap(activity, R.id.ll_shouye);
            tap(activity, R.id.ll_shopping_car);
        }
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // the cart's own check, behind the tab's: no session, the portal
        PreferenceUtils.clearAll(activity);
        // Adding a fresh ShoppingCartFragment after clearAll skips the tab's check. With no prefs,
        // the fragment's own check still starts the portal.
        activity.getSupportFragmentManager().beginTransaction().add(ShoppingCartFragment.newInstance(), null).commitNow();
        assertEquals(WebUrls.portalUrl, shadowOf(activity).getNextStartedActivity().getStringExtra("param_url"));
    }
}
