/*
 * Drives BrowserActivity under Robolectric to check what its page screen does by itself: which url
 * loads, when the JS bridge, cookies and token script are given, and how alerts, load errors, file
 * picking, recreation and the refresh entry behave. Each test opens a screen through Pages, then
 * reads the inner WebView's shadow for the last loaded url, the evaluated script, the clients and
 * the interfaces. A session comes from AppTestCase's login, which tests call before opening the
 * page, since the first load already carries the ref and the cookies.
 */
package com.fenrolin.tosharing.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.webview.constant.WebUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowserFragmentTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appHostPageGetsSessionBridgeAndToken() throws Exception {
        // Logging in first matters: the loaded url gets the customer id as ref and the cookie gets
        // the token, both when the page first loads.
        LoginResponse session = login(SEEDED_TEL).getData();
        // A search history stored under this preference key must come back as the search-history
        // cookie asserted below.
        PreferenceUtils.putString(app, "release_save_search_history", "[\"rice\"]");
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));

        // The shop url has no query of its own, so "?ref=" plus the customer id starts the query
        // string.
        String url = WebUrls.shopUrl + "?ref=" + session.getCustomer().getId();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The user agent must begin with the app's name and version and a space, so whatever else
        // it holds comes after that prefix.
        assertTrue(web.getSettings().getUserAgentString().startsWith("Tosharing/1.0.1 "));
        assertTrue(shadowOf(web).getJavascriptInterface("TosharingJSBridge") instanceof WebJsBridge);
        // Token first, then search-history, joined by "; " as CookieManager returns them for the
        // url.
        assertEquals("token=" + session.getToken() + "; search-history=[\"rice\"]", CookieManager.getInstance().getCookie(url));

        // The token goes into the page's localStorage only when onPageFinished runs, so the script
        // is checked after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("window.localStorage.setItem('token','" + session.getToken() + "');", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void otherHostGetsNoBridgeAndNoSessionNoCookies() {
        // A stale token cookie is planted to show that opening a page with no session removes it
        // rather than leaving it for the page.
        CookieManager.getInstance().setCookie(WebUrls.shopUrl, "token=stale");
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));
        assertNull(CookieManager.getInstance().getCookie(WebUrls.shopUrl));
        // Without a session the bridge is still attached on the app's own host; only the cookies
        // and token script are withheld.
        assertTrue(shadowOf(web).getJavascriptInterface("TosharingJSBridge") instanceof WebJsBridge);
        shadowOf(web).getWebViewClient().onPageFinished(web, WebUrls.shopUrl);
        assertNull(shadowOf(web).getLastEvaluatedJavascript());

        String other = AppConfig.HOST_URL.replace("127.0.0.1", "localhost") + "/shop";
        web = Pages.web(Pages.open(other));
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        // The foreign url loads exactly as given, with no ref added, and gets no bridge.
        assertNull(shadowOf(web).getJavascriptInterface("TosharingJSBridge"));
    }

    @Test
    public void alertIsAToastAndTheErrorViewRetries() {
        BrowserActivity activity = Pages.open(WebUrls.communityUrl);
        WebView web = Pages.web(activity);
        // An array so the lambda can set it; it turns true once the JsResult is confirmed or
        // cancelled, which releases the page's waiting script.
        boolean[] released = {false};
        shadowOf(web).getWebChromeClient().onJsAlert(web, WebUrls.communityUrl, "已加入购物车", new JsResult(r -> released[0] = true));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertTrue(released[0]);

        // A failed load of the main url must replace the page with the error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", WebUrls.communityUrl);
        View error = activity.findViewById(R.id.errorView);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Tapping "again" builds a new WebView instead of reloading the old one, so the WebView is
        // looked up again and must be a different instance.
        activity.findViewById(R.id.again).performClick();
        WebView retried = Pages.web(activity);
        assertNotSame(web, retried);
        assertEquals(WebUrls.communityUrl, shadowOf(retried).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void fileChooserAnswersThePickedImageOrNull() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.userUrl);
        WebView web = Pages.web(activity);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ShadowActivity screen = shadowOf(activity);
        // Collects each answer given to the chooser callback in order; the final check expects the
        // picked image, the camera photo, null for the cancelled shot and null for the cancelled
        // sheet.
        List<Uri[]> answers = new ArrayList<>();

        // album, its permission denied first: the sheet stays and says why
        chrome.onShowFileChooser(web, answers::add, null);
        tapSheet(R.id.tv_album);
        // Denying storage leaves the sheet open with this toast, and no answer reaches the
        // callback, as the final list shows.
        Pages.answerPermission(activity, false);
        assertEquals("请手动打开读写手机存储权限，否则功能无法正常使用", ShadowToast.getTextOfLatestToast());
        tapSheet(R.id.tv_album);
        // Granted on the second tap, the app goes straight on to start the picker.
        Pages.answerPermission(activity, true);
        Intent chooser = screen.getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.fromFile(image(new File(app.getCacheDir(), "picked.png")));
        screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        // camera: the photo lands in the file the app named, and once cancelled
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Runs the camera flow twice; the cancelled pass must answer null even though the photo
        // file exists.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            chrome.onShowFileChooser(web, answers::add, null);
            tapSheet(R.id.tv_shoot);
            Intent camera = screen.getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // Writes the photo where the app expects the camera to save it, upload.png in external
            // storage, before the result arrives.
            image(new File(Environment.getExternalStorageDirectory(), "upload.png"));
            // The camera result carries no data intent, so on RESULT_OK the app must answer with
            // the file it named itself.
            screen.receiveResult(camera, result, null);
        }
        // cancelled on the sheet
        chrome.onShowFileChooser(web, answers::add, null);
        // Cancelling the sheet itself still answers the callback, with null.
        tapSheet(R.id.tv_cancel);

        Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "upload.png"));
        // Arrays.toString turns each Uri[] into "[uri]" and a null array into "null", so one list
        // compares all four answers.
        assertEquals(Arrays.asList("[" + picked + "]", "[" + photo + "]", "null", "null"),
                answers.stream().map(Arrays::toString).collect(Collectors.toList()));
    }

    @Test
    public void aRotatedAlbumPictureReachesThePageTurned() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.userUrl);
        WebView web = Pages.web(activity);
        List<Uri[]> answers = new ArrayList<>();
        File picked = new File(app.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(picked.getPath());
        // Gives the JPEG an EXIF orientation of 6; the answer expected below is not this file but
        // upload.png in external storage.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // Granted up front so the album tap opens the picker with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        tapSheet(R.id.tv_album);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Uri turned = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "upload.png"));
        // The page gets the upload.png uri rather than turned.jpg's, so the app wrote a new image
        // instead of passing the picked one through.
        assertEquals("[" + turned + "]", Arrays.toString(answers.get(0)));
    }

    @Test
    public void aRecreatedScreenKeepsOnePage() {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra(BrowserActivity.PARAM_URL, WebUrls.shopUrl);
        // recreate() destroys and rebuilds the set-up activity; the container must then hold one
        // child, so the page is not added twice.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        assertEquals(WebUrls.shopUrl, shadowOf(Pages.web(activity)).getLastLoadedUrl());
    }

    @Test
    public void refreshEntryReloadsThePageOnResumeOnce() throws Exception {
        // The customer id is kept to check the ref that the reload appends.
        String ref = login(SEEDED_TEL).getData().getCustomer().getId();
        Intent intent = new Intent(app, BrowserActivity.class).putExtra(BrowserActivity.PARAM_URL, WebUrls.shopUrl);
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        WebView web = Pages.web(controller.get());
        // refresh answers empty data at once; the reload itself waits for the next resume.
        assertEquals("{}", Pages.call(web, "refresh", "{\"url\":\"/shop?tab=2\"}"));

        // Pausing and resuming runs the stored refresh: a new WebView loads the shop url with the
        // page's "?tab=2" and then "&ref=" plus the id, since a query already exists.
        controller.pause().resume();
        WebView reloaded = Pages.web(controller.get());
        assertNotSame(web, reloaded);
        assertEquals(WebUrls.shopUrl + "?tab=2&ref=" + ref, shadowOf(reloaded).getLastLoadedUrl());
        // The refresh map preference no longer names the shop page, so the entry was used up.
        assertFalse(PreferenceUtils.getString(app, "release_refresh_map_url", "").contains("shop"));

        controller.pause().resume();
        // The second resume keeps the same WebView, so the refresh happens once.
        assertTrue(reloaded == Pages.web(controller.get()));
    }

    /**
     * Clicks a view in the latest dialog, then idles the main looper so work posted by the click
     * has run before the test checks.
     */
    private static void tapSheet(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes an 8x8 PNG to the file, creating parent folders first, and returns the same file;
     * GoShareTest reuses it.
     */
    static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
