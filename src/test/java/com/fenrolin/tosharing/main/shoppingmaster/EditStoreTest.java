/*
 * Drives store editing from start to end under Robolectric. The manage screen starts the edit
 * screen for a result. The edit screen takes a new avatar from the album or the camera and passes
 * it to the clipping screen, then commits the name and description to the test server. The first
 * test relays the edit screen's result back to the manage screen and checks its header. The second
 * checks that a name of only spaces is refused before anything is saved, and that a camera shot
 * reaches clipping with the right extras. Each started intent is read from the shadow before the
 * next one starts, because getNextStartedActivity removes it from the queue.
 */
package com.fenrolin.tosharing.main.shoppingmaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.PictureClippingActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.EditShoppingStoreActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.StoreManageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditStoreTest extends ShopTestCase {

    @Test
    public void editsTheStoreAndTheManageScreenShowsIt() throws Exception {
        StoreManageActivity manage = Robolectric.buildActivity(StoreManageActivity.class, storeExtra()).setup().get();
        manage.findViewById(R.id.ll_edit_store).performClick();
        Intent open = shadowOf(manage).getNextStartedActivityForResult().intent;
        // The edit screen is built from the exact intent the manage screen started, so the name it
        // pre-fills comes from the `data` extra that storeExtra put there.
        EditShoppingStoreActivity edit = Robolectric.buildActivity(EditShoppingStoreActivity.class, open).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("小橙的好物店", name.getText().toString());

        // A new avatar from the album, through the clipping screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted before the tap so that choosing the album in the dialog
        // can go on to start the picker. Idling the main looper runs any posted work before the
        // picker's intent is read.
        edit.findViewById(R.id.ll_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A real 300x300 PNG is written because the result intent carries only its file Uri, so
        // the file must exist for the edit screen to read it.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with that Uri makes the edit screen start the clipping screen,
        // tagged with avatar_type refresh_store_avatar.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent clipIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals("refresh_store_avatar", clipIntent.getStringExtra("avatar_type"));
        PictureClippingActivity clip = Robolectric.buildActivity(PictureClippingActivity.class, clipIntent).setup().get();
        // Finishing the clip sets the new avatar; the later check only requires an uploaded-image
        // URL that matches the pattern, not a particular file name.
        clip.findViewById(R.id.cutting_text_finish).performClick();
        waitFor(clip::isFinishing);

        name.setText("小橙的新店");
        ((EditText) edit.findViewById(R.id.et_desc)).setText("只卖好物");
        // The commit is checked on the server's copy of the store once the edit screen has
        // finished, not on anything the screen shows.
        edit.findViewById(R.id.commitButton).performClick();
        waitFor(edit::isFinishing);
        JsonObject store = get("shopkeeper/shopkeeper").getAsJsonObject();
        assertEquals("小橙的新店", store.get("name").getAsString());
        assertEquals("只卖好物", store.get("description").getAsString());
        assertTrue(store.get("avatar").getAsString().matches("https://upload\\.example/img/\\w+\\.jpg"));

        // Robolectric does not route results between activities built separately, so the edit
        // screen's own result code and intent are handed to the manage screen by hand. The header
        // must update from that result alone.
        shadowOf(manage).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小橙的新店", text(manage.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("只卖好物", text(manage.getWindow().getDecorView(), R.id.tv_desc));
    }

    @Test
    public void aBlankNameIsRefusedAndACameraPhotoGoesToClipping() throws Exception {
        EditShoppingStoreActivity edit = Robolectric.buildActivity(EditShoppingStoreActivity.class, storeExtra()).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("   ");
        // Three spaces count as blank: the refusal toast shows and the stored name is still the
        // seeded one, so nothing reached the server.
        edit.findViewById(R.id.commitButton).performClick();
        assertEquals("店名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("小橙的好物店", get("shopkeeper/shopkeeper").getAsJsonObject().get("name").getAsString());

        // The camera permission is granted before the shoot choice, then the looper is idled so
        // the capture intent has been started before it is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.ll_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written where the edit screen expects the capture: output.png in its
        // external cache dir. The camera result carries no intent, so the edit screen can find the
        // picture only by this path, which the clip intent's picturePath must equal.
        File photo = new File(edit.getExternalCacheDir(), "output.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clip = shadowOf(edit).getNextStartedActivity();
        assertEquals(PictureClippingActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(photo.getPath(), clip.getStringExtra("picturePath"));
        // The lookup defaults to true, so this passes only if source_album is explicitly false for
        // a camera shot.
        assertFalse(clip.getBooleanExtra("source_album", true));
        assertEquals("refresh_store_avatar", clip.getStringExtra("avatar_type"));
    }
}
