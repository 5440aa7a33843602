/*
 * Exercises the bridge methods one at a time through Pages.call, checking each answer and its
 * effect on screens, stored session, status bar colour, cookies and started intents. LoadsShadow
 * takes the place of Robolectric's WebView shadow where a test needs every loaded url, not just
 * the last. The charset test checks the API's Gson converter with no page at all.
 */
package com.fenrolin.tosharing.webview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.person.order.detail.confirm.ConfirmDealActivity;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.converter.GsonConverterFactory;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.webview.handler.SetStatusBarHandler;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps every url a WebView is given; Robolectric's own keeps the last only. */
    @Implements(android.webkit.WebView.class)
    public static class LoadsShadow extends ShadowWebView {
        /**
         * Static and never emptied by the shadow, so a test using it clears it after opening its
         * page.
         */
        static final List<String> loads = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            loads.add(url);
            // Calling the parent keeps getLastLoadedUrl working, which Pages.reply relies on.
            super.loadUrl(url);
        }
    }

    @Test
    public void goBackPushAndRequireLoginOpenOrCloseScreens() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.shopUrl);
        WebView web = Pages.web(activity);
        // push resolves the path against HOST_URL and opens it in a new BrowserActivity, answering
        // empty data.
        assertEquals("{}", Pages.call(web, "push", "{\"url\":\"/item/7\"}"));
        assertEquals(AppConfig.HOST_URL + "/item/7", shadowOf(activity).getNextStartedActivity().getStringExtra(BrowserActivity.PARAM_URL));
        assertEquals("{}", Pages.call(web, "requireLogin", "{}"));
        // requireLogin opens the portal page in a new BrowserActivity.
        assertEquals(WebUrls.portalUrl, shadowOf(activity).getNextStartedActivity().getStringExtra(BrowserActivity.PARAM_URL));
        // An unknown method is still answered with empty data.
        assertEquals("{}", Pages.call(web, "noSuchMethod", "{}"));
        assertEquals("{}", Pages.call(web, "goBack", "{}"));
        // goBack on this single-load page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = LoadsShadow.class)
    public void replaceLoadsInPlaceUnlessItIsTheCurrentPage() throws Exception {
        login(SEEDED_TEL);
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));
        // Cleared after opening, so only loads made by the replace calls are counted, the callback
        // scripts included.
        LoadsShadow.loads.clear();
        assertEquals("{}", Pages.call(web, "replace", "{\"url\":\"/shop\"}"));
        // Replacing with the current page's path loads nothing new; the one entry is that call's
        // callback script.
        assertEquals(1, LoadsShadow.loads.size());
        Pages.call(web, "replace", "{\"url\":\"/shop/school\"}");
        // For another path the new url is entry 1, right after the first call's callback and
        // before this call's own.
        assertEquals(WebUrls.shopSchoolUrl, LoadsShadow.loads.get(1));
    }

    @Test
    public void setStatusBarColoursThisScreenUnlessTheColourIsEmpty() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.shopUrl);
        assertEquals("{}", Pages.call(Pages.web(activity), "setStatusBar", "{\"color\":\"#123456\"}"));
        // "#123456" is applied as the opaque colour 0xFF123456 to this window's status bar.
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        // An empty colour gets no callback at all, so call returns null.
        assertNull(Pages.call(Pages.web(activity), "setStatusBar", "{\"color\":\"\"}"));
    }

    @Test
    public void aTabPagesBadColourIsNotKeptForTheTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // "#12345" has five hex digits; it is sent from each BrowserFragment tab the manager
            // holds.
            if (tab instanceof BrowserFragment) Pages.call(Pages.web(tab.getView()), "setStatusBar", "{\"color\":\"#12345\"}");
        }
        main.findViewById(R.id.ll_shouye).performClick();
        main.findViewById(R.id.ll_community).performClick();
        // After switching away and back the tab shows white, so the bad colour was not saved for
        // it.
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());
    }

    @Test
    public void loginSucceedKeepsTokenAndRefUnlessOneIsMissing() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.portalUrl);
        // A token with no ref fails with this toast and stores no token.
        assertEquals("{}", Pages.call(Pages.web(activity), "loginSucceed", "{\"token\":\"t1\"}"));
        assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSession.getToken(app));

        assertEquals("{}", Pages.call(Pages.web(activity), "loginSucceed", "{\"token\":\"t1\",\"ref\":\"r1\"}"));
        // With both, the token is kept as a "Bearer " header and the ref apart; main is then
        // started and the portal finishes.
        assertEquals("Bearer t1", UserSession.getAuthHeader(app));
        assertEquals("r1", UserSession.getReleaseRef(app));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginSucceedTakesANumericRef() throws Exception {
        // A JSON number ref is stored as its text, 7 becoming "7".
        Pages.call(Pages.web(Pages.open(WebUrls.portalUrl)), "loginSucceed", "{\"token\":\"t1\",\"ref\":7}");
        assertEquals("7", UserSession.getReleaseRef(app));
    }

    @Test
    public void apiTextInAnotherCharsetIsReadAsSent() throws Exception {
        String body = "{\"status\":200,\"message\":\"已取消\"}";
        // The body is encoded as GBK, as its content type says; reading back the same message
        // shows the converter decodes with the declared charset.
        BaseResponse<?> read = (BaseResponse<?>) GsonConverterFactory.create(RetrofitManager.getGson())
                .responseBodyConverter(BaseResponse.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json; charset=GBK"), body));
        assertEquals("已取消", read.getMessage());
    }

    @Test
    public void logoutClearsTheSessionAndColoursAndReopensMain() throws Exception {
        login(SEEDED_TEL);
        // A colour is put in the handler's shared static map so logout can be seen to empty it.
        SetStatusBarHandler.Companion.getUrlColorMap().put(WebUrls.userUrl, "#112233");
        BrowserActivity activity = Pages.open(WebUrls.userUrl);
        assertEquals("{}", Pages.call(Pages.web(activity), "logout", "{}"));
        assertEquals("", UserSession.getAuthHeader(app));
        assertTrue(SetStatusBarHandler.Companion.getUrlColorMap().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchHistoryIsKeptForTheNextPagesCookieAndDeleted() throws Exception {
        login(SEEDED_TEL);
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));
        // saveSearchHistory stores the list; a page opened later gets it as the last cookie,
        // written as the same JSON array.
        assertEquals("{}", Pages.call(web, "saveSearchHistory", "{\"list\":[\"大米\",\"面霜\"]}"));
        Pages.open(WebUrls.communityUrl);
        assertTrue(CookieManager.getInstance().getCookie(WebUrls.communityUrl).endsWith("search-history=[\"大米\",\"面霜\"]"));

        // deleteSearchHistory empties the stored preference.
        assertEquals("{}", Pages.call(web, "deleteSearchHistory", "{}"));
        assertEquals("", PreferenceUtils.getString(app, "release_save_search_history", ""));
    }

    @Test
    public void checkoutOpensConfirmDealWithThePagesArgs() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.cartUrl);
        String skus = "{\"skus\":[{\"skuCode\":\"S1\",\"quantity\":2}]}";
        assertEquals("{}", Pages.call(Pages.web(activity), "checkout", skus));
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmDealActivity.class.getName(), confirm.getComponent().getClassName());
        // Parsing and rewriting skus gives the text as org.json writes it, since the page's args
        // are passed on unchanged as the "data" extra.
        assertEquals(new JSONObject(skus).toString(), confirm.getStringExtra("data"));

    }
}
