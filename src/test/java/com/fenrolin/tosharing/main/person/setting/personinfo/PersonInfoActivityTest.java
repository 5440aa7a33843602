/*
 * Tests the profile screen and the screens it opens, with a logged-in user and with storage and
 * camera permissions granted on the application. In @Before a listener is added to the
 * EventDispatcher singleton, and it records every event as "event data"; @After removes it so
 * nothing carries into the next test. The avatar tests go through the photo dialog, feed the
 * picker or camera result back through the shadow activity, run the clipping screen, and then
 * check the toast, the event, the session URL and the model handed to Glide. The nickname test
 * covers validation first. It then clears all preferences, logs in again through the web portal's
 * loginSucceed call, and checks that a name saved from an empty field reaches the main screen.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.login.LoginResponse;
import com.fenrolin.tosharing.main.MainActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.nickname.NickNameActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.PictureClippingActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.util.PreferenceUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.Pages;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.widget.PhotoSelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoActivityTest extends AppTestCase {

    /**
     * JUnit builds a new instance for each test, so this list always starts empty.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Joins the event name and its data with one space; for example, event refresh_nickname with
     * data 橙子 is recorded as "refresh_nickname 橙子".
     */
    private final EventListener recorder = (event, data) -> events.add(event + " " + data);

    @Before
    public void loggedIn() throws Exception {
        login(SEEDED_TEL);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EventDispatcher.getInstance().addListener(recorder);
    }

    @org.junit.After
    public void stopRecording() {
        // The dispatcher is a process-wide singleton, so without this removal the listener would
        // keep recording into a finished test's list.
        EventDispatcher.getInstance().removeListener(recorder);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Glide was last asked to load into the view. */
    public static Object glideModel(ImageView view) throws Exception {
        // Reads the request that Glide keeps in the view's tag and gets its private "model" field
        // by reflection; it throws if the tag is null or if the request class has no such field.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** A picture file as the album or the camera would leave it. */
    static File picture(File file) throws Exception {
        // A 300×200 solid red bitmap written as PNG; the quality argument of 100 has no effect on
        // lossless PNG, and try-with-resources closes the stream.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the avatar dialog, clicks the album or camera entry, checks that the dialog closed,
     * and returns the intent that was started so the test can answer it with receiveResult.
     */
    private Intent choose(PersonInfoActivity info, int source) {
        tap(info, R.id.ll_avatar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoSelectDialog);
        dialog.findViewById(source).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(info).getNextStartedActivity();
    }

    @Test
    public void albumPictureIsCroppedUploadedAndShown() throws Exception {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Intent pick = choose(info, R.id.tv_album);
        File photo = picture(new File(info.getCacheDir(), "album.png"));
        // Answers the pick the way an album would, with RESULT_OK and a file Uri as the data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clip = shadowOf(info).getNextStartedActivity();
        assertEquals(PictureClippingActivity.class.getName(), clip.getComponent().getClassName());
        // The clip intent carries the album file's path unchanged, and source_album is true only
        // for the album route.
        assertEquals(photo.getPath(), clip.getStringExtra("picturePath"));
        assertTrue(clip.getBooleanExtra("source_album", false));

        // Built from the very intent the profile started, so the clipping screen gets the same
        // extras.
        PictureClippingActivity clipping = Robolectric.buildActivity(PictureClippingActivity.class, clip).setup().get();
        tap(clipping, R.id.cutting_text_finish);
        // The upload runs asynchronously, so the test waits until the clipping screen finishes
        // before it checks the results.
        waitFor(clipping::isFinishing);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String url = UserSession.getAvatarUrl(info);
        assertTrue(events.contains("refresh_avatar " + url));
        assertEquals(url, glideModel(info.findViewById(R.id.my_portrait)));
        // The stand-in keeps the uploaded crop under the name it answered.
        assertEquals(url, "https://upload.example/img/" + login(SEEDED_TEL).getData().getCustomer().getAvatar());
        // The crop is stored as .jpg even though the album file was a PNG.
        assertTrue(url.endsWith(".jpg"));
    }

    @Test
    public void cameraShotGoesToCropping() throws Exception {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Intent shoot = choose(info, R.id.tv_shoot);
        // The camera intent must carry EXTRA_OUTPUT, because the camera returns no data and the
        // result is found only at that output location.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        assertTrue(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // The shot is written where the activity expects its camera output, under the external
        // cache dir as output.png; the result intent below is null.
        picture(new File(info.getExternalCacheDir(), "output.png"));
        shadowOf(info).receiveResult(shoot, Activity.RESULT_OK, null);
        Intent clip = shadowOf(info).getNextStartedActivity();
        assertEquals(new File(info.getExternalCacheDir(), "output.png").getPath(), clip.getStringExtra("picturePath"));
        assertFalse(clip.getBooleanExtra("source_album", true));
        // The avatar_type extra equals the event name the clipping screen announces after a
        // successful upload.
        assertEquals("refresh_avatar", clip.getStringExtra("avatar_type"));

        // A cancelled pick opens nothing.
        Intent again = choose(info, R.id.tv_album);
        // A cancelled result with null data must start nothing, so getNextStartedActivity returns
        // null.
        shadowOf(info).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void profileShowsRegionAndOpensNicknameAndAddresses() throws Exception {
        // The region is set before the activity is built, so the screen shows it at creation,
        // joined with "-".
        UserSession.setCustomerRegion(RuntimeEnvironment.getApplication(), "浙江省", "杭州市", "西湖区");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView region = info.findViewById(R.id.tv_address);
        assertEquals("浙江省-杭州市-西湖区", region.getText().toString());
        UserSession.setCustomerRegion(info, "广东省", "深圳市", "南山区");
        // Changing the session alone does not update the label; the refresh_address event is what
        // makes the screen read the region again.
        EventDispatcher.getInstance().notifyListeners("refresh_address", "add");
        assertEquals("广东省-深圳市-南山区", region.getText().toString());

        tap(info, R.id.ll_nickname);
        assertEquals(NickNameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        tap(info, R.id.ll_my_address);
        assertEquals(MyAddressActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameIsSavedAndAnnounced() throws Exception {
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        assertEquals("昵称", ((TextView) nick.findViewById(R.id.tv_base_title)).getText().toString());
        EditText input = nick.findViewById(R.id.et_nickname);
        // The field is prefilled with the seeded user's current name.
        assertEquals("小橙", input.getText().toString());
        tap(nick, R.id.commitButton);
        // Submitting the unchanged name is refused first; clearing the field then gives the
        // empty-name message.
        assertEquals("昵称未改变，不能提交", ShadowToast.getTextOfLatestToast());
        input.setText("");
        tap(nick, R.id.commitButton);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Refused submits announce nothing.
        assertTrue(events.isEmpty());

        input.setText("橙子");
        tap(nick, R.id.commitButton);
        waitFor(nick::isFinishing);
        assertEquals("昵称提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one event goes out, carrying the new name.
        assertEquals("[refresh_nickname 橙子]", events.toString());
        assertEquals("橙子", UserSession.getCustomerName(nick));
        // A new login returns the new name, so the change was saved on the server.
        assertEquals("橙子", login(SEEDED_TEL).getData().getCustomer().getName());

        // After the site's login only its token and ref are kept, so no name is known yet.
        LoginResponse site = login(SEEDED_TEL).getData();
        // The server's token and customer id are taken first, because clearAll then wipes every
        // stored preference, including the session.
        PreferenceUtils.clearAll(nick);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BrowserActivity portal = Pages.open(WebUrls.portalUrl);
        // The portal passes only token and ref as JSON, so no nickname reaches the session.
        Pages.call(Pages.web(portal), "loginSucceed", "{\"token\":\"" + site.getToken() + "\",\"ref\":\"" + site.getCustomer().getId() + "\"}");
        // MainActivity is built from the intent the portal started after the login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(portal).getNextStartedActivity()).setup().get();
        // Switching to the person tab brings up the nickname label the test watches.
        tap(main, R.id.ll_person);
        TextView shown = main.findViewById(R.id.tv_nickname);
        NickNameActivity web = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        EditText field = web.findViewById(R.id.et_nickname);
        // No name is stored after the portal login, so the field starts empty.
        assertEquals("", field.getText().toString());
        field.setText("小橙子");
        tap(web, R.id.commitButton);
        waitFor(web::isFinishing);
        // The main screen's label changes while MainActivity is still alive, so the save also
        // updates it live.
        assertEquals("小橙子", shown.getText().toString());
        assertEquals("小橙子", UserSession.getCustomerName(web));
        assertEquals("小橙子", login(SEEDED_TEL).getData().getCustomer().getName());
    }
}
