/*
 * Checks the goShare bridge method end to end: the page's call opens MyStoreShareDialog, tapping a
 * row runs that share route, and the page's callback is answered either at once or only when
 * WeChat's response comes back through WXEntryActivity. Each test calls the bridge with SHARE,
 * taps a row through tap, and reads the answer with Pages.reply. The save-picture row needs a
 * session and a saveImageUrl, shows SavePictureDialog some time after the tap, and saves the
 * picture on a long press once storage permission is held.
 */
package com.fenrolin.tosharing.webview;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.event.WXShareEvent;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.widget.MyStoreShareDialog;
import com.fenrolin.tosharing.widget.SavePictureDialog;
import com.fenrolin.tosharing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoShareTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * SHARE lacks its closing brace, so each test either appends "}" or adds a saveImageUrl field
     * first.
     */
    private static final String SHARE = "{\"shareMessage\":{\"link\":\"https://m.example/item/7\",\"title\":\"保湿面霜\","
            + "\"desc\":\"好物\",\"image\":\"a.png\"},\"copyLink\":\"https://m.example/item/7\"";

    /**
     * Clicks a view in the latest dialog and idles the main looper so the click's posted work has
     * run.
     */
    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weChatChatAndMomentsAnswerWhenWeChatReports() throws Exception {
        // Phone-state permission is granted ahead, so a WeChat row goes on with no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));
        String[] results = new String[2];
        // The two rows driven in turn: the first is answered with success, the second with user
        // cancel.
        int[] items = {R.id.rl_share_1, R.id.rl_share_4};
        for (int i = 0; i < 2; i++) {
            // goShare gives no answer yet; its callback is held until the share ends.
            assertNull(Pages.call(web, "goShare", SHARE + "}"));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof MyStoreShareDialog);
            // With no saveImageUrl in the args the save-picture row is hidden.
            assertEquals(View.GONE, sheet.findViewById(R.id.rl_share_2).getVisibility());
            tap(items[i]);
            assertFalse(sheet.isShowing());
            // The app finds no WeChat client here and shows this toast, yet the sheet closes and
            // the callback stays pending.
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
            assertNull(Pages.reply(web));

            // The response WeChat would send: ERR_OK on the first pass, ERR_USER_CANCEL on the
            // second.
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = i == 0 ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            Pages.fromWeChat(WXEntryActivity.class, resp);
            // Only once the entry activity handles the response is the page answered: "0" for
            // success, "1" for user cancel.
            results[i] = Pages.reply(web).getString("result");
        }
        assertEquals("0", results[0]);
        assertEquals("1", results[1]);
    }

    @Test
    public void copyLinkAndCancelAnswerAtOnce() throws Exception {
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));
        Pages.call(web, "goShare", SHARE + "}");
        // Copying the link answers result "2" at once, with no WeChat round trip.
        tap(R.id.rl_share_3);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example/item/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到粘贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"result\":\"2\"}", Pages.reply(web).toString());

        Pages.call(web, "goShare", SHARE + "}");
        // Closing the sheet answers empty data, so the page is not left waiting.
        tap(R.id.cancel);
        assertEquals("{}", Pages.reply(web).toString());
    }

    @Test
    public void chatWithThePhonePermissionDeniedStillAnswersOnClose() throws Exception {
        BrowserActivity activity = Pages.open(WebUrls.shopUrl);
        WebView web = Pages.web(activity);
        Pages.call(web, "goShare", SHARE + "}");
        tap(R.id.rl_share_1);
        // Denying phone state shows this toast and leaves the sheet open, so the share never
        // starts.
        Pages.answerPermission(activity, false);
        assertEquals("请手动打开手机状态权限，否则功能无法正常使用", ShadowToast.getTextOfLatestToast());
        tap(R.id.cancel);
        assertEquals("{}", Pages.reply(web).toString());
        // Checks that no WXShareEvent subscriber stays on the default EventBus after the sheet
        // closed.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(WXShareEvent.class));
    }

    @Test
    public void aGifSharePictureShowsAndSaves() throws Exception {
        File gif = new File(app.getCacheDir(), "share.gif");
        // Writes the inline base64 bytes to share.gif and shares that file's uri as saveImageUrl.
        Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAAAAAAALAAAAAABAAEAAAICRAEAOw=="));
        login(SEEDED_TEL);
        WebView web = Pages.web(Pages.open(WebUrls.shopUrl));
        Pages.call(web, "goShare", SHARE + ",\"saveImageUrl\":\"" + Uri.fromFile(gif) + "\"}");
        tap(R.id.rl_share_2);
        // The dialog appears some time after the tap, so waitFor polls until it is both present
        // and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SavePictureDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performLongClick();
        // The long press must put exactly one file into the public Pictures folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void savePictureWantsASessionThenLongPressSavesIt() throws Exception {
        String picture = Uri.fromFile(BrowserFragmentTest.image(new File(app.getCacheDir(), "share.png"))).toString();
        BrowserActivity activity = Pages.open(WebUrls.shopUrl);
        WebView web = Pages.web(activity);
        Pages.call(web, "goShare", SHARE + ",\"saveImageUrl\":\"" + picture + "\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With a saveImageUrl the save row is visible.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_share_2).getVisibility());
        tap(R.id.rl_share_2);
        // Without a session the tap opens the portal page and keeps the sheet open.
        assertEquals(WebUrls.portalUrl, shadowOf(activity).getNextStartedActivity().getStringExtra(BrowserActivity.PARAM_URL));
        assertTrue(sheet.isShowing());

        login(SEEDED_TEL);
        tap(R.id.rl_share_2);
        // Once logged in the same tap answers result "2" at once; the save dialog follows later.
        assertEquals("{\"result\":\"2\"}", Pages.reply(web).toString());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SavePictureDialog && ShadowDialog.getLatestDialog().isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.picture).performLongClick();
        // The saved name is the MD5 of the uri string's UTF-8 bytes as 32 lowercase hex digits;
        // signum 1 keeps the BigInteger positive and %032x restores leading zeros, then ".jpg" is
        // added.
        String name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(picture.getBytes("UTF-8"))));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name + ".jpg").exists());
    }
}
