/*
 * Lets the user edit a store's name, description and avatar and submit them through
 * EditStorePresenter. The form starts from a serialized BaseResponse passed in the launch extras
 * under "data". Choosing an avatar runs a permission request, then the camera or image picker,
 * then PictureClippingActivity; the clipped path comes back through the EventDispatcher listener
 * registered in initViews and removed in onDestroy, reaching update with the action
 * "refresh_store_avatar". The commit button sends the current fields plus the last clipped avatar
 * path, and on success the activity returns the new response under "callback" with RESULT_OK and
 * finishes.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.editstore;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.PictureClippingActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.presenter.EditStorePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.view.EditStoreView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.MediaUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.widget.ConfirmDialog;
import com.fenrolin.tosharing.widget.PhotoSelectDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class EditShoppingStoreActivity extends BaseActivity implements View.OnClickListener, EditStoreView, EventListener {

    private static final String TAG = "EditShoppingStoreActivity";

    /**
     * 照相的request code
     */
    private static final int CAMERA_REQUEST_CODE = 8888;

    /**
     * 相册的request code
     */
    private static final int ALBUM_REQUEST_CODE = 9999;

    /**
     * 图片路径
     */
    public static final String PATH_EXTRA = "picturePath";

    private static final String IMAGE_CAPTURE_ACTION = MediaStore.ACTION_IMAGE_CAPTURE;

    /**
     * Must equal the authority a FileProvider is registered under; otherwise
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.cheezmall.tosharing.fileprovider";

    private PhotoSelectDialog pickDialog;
    /**
     * Path of the latest clipped avatar, set in update; it stays null when no new avatar was
     * chosen and is then sent as null on commit.
     */
    private String avatarPath;
    private RoundedImageView avatarView;
    /**
     * Store data received at launch, used here only to prefill the form.
     */
    private BaseResponse<MyStoreResponse> storeResponse;

    @Override
    protected BasePresenter createPresenter() {
        return createEditStorePresenter();
    }

    /**
     * Overriding this in a subclass changes what createPresenter returns; the commit handler casts
     * presenter to EditStorePresenter, so a replacement must still be one.
     */
    protected EditStorePresenter createEditStorePresenter() {
        return new EditStorePresenter(this);
    }

    @Override
    protected void initViews() {
        // Registered before any picker can start, so an avatar result dispatched while this
        // activity is alive reaches update; onDestroy removes it.
        EventDispatcher.getInstance().addListener(this);
        final EditText nameEdit = findViewById(R.id.et_name);
        final EditText descEdit = findViewById(R.id.et_desc);
        avatarView = findViewById(R.id.roundedImageView);

        Intent intent = getIntent();
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Unchecked cast: extras without a "data" entry leave the form empty, and a
                // non-null value that is not a BaseResponse throws ClassCastException here.
                storeResponse = (BaseResponse<MyStoreResponse>) bundle.getSerializable("data");

                if (storeResponse != null && storeResponse.getData() != null) {
                    String storeName = storeResponse.getData().getName();
                    // A blank name is not written, leaving the field's layout default, while the
                    // description is set unconditionally.
                    if (!StringUtils.isEmpty(storeName)) {
                        nameEdit.setText(storeName);
                    }

                    descEdit.setText(storeResponse.getData().getDescription());
                    Glide.with(this).load(storeResponse.getData().getAvatar())
                            .placeholder(R.color.grey_999)
                            .into(avatarView);
                }
            }
        }


        LinearLayout linearLayout = findViewById(R.id.ll_avatar);
        linearLayout.setOnClickListener(this);

        Button commitButton = findViewById(R.id.commitButton);
        commitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                String storeName = nameEdit.getText().toString().trim();
                String storeDesc = descEdit.getText().toString().trim();

                // Only the name is required; an empty description and a null avatarPath are passed
                // on as they are.
                if (StringUtils.isEmpty(storeName)) {
                    Toast.makeText(activity, "店名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((EditStorePresenter) presenter).updateStoreInfo(UserSession.getAuthHeader(EditShoppingStoreActivity.this),
                        storeName,
                        storeDesc,
                        avatarPath);
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        // Sets the title as a side effect before reporting that a title bar is shown.
        setTitleText("编辑店铺");
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                showPhotoSelectDialog();
                break;
        }
    }

    /**
     * 调用拍照选择界面
     */
    private void showPhotoSelectDialog() {
        pickDialog = new PhotoSelectDialog(activity, R.style.dialog, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(final Dialog dialog, boolean select) {
                // select true means the album choice and false means the camera; each path asks
                // for its own permission first.
                if (select) {
                    // 从相册选择照片

                    new RxPermissions(EditShoppingStoreActivity.this).
                            requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                            subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    handlePermission((Permission) o);
                                }

                                // requestEach emits one Permission per requested permission; the
                                // dialog is dismissed only on grant, so after a denial it stays
                                // open for another try.
                                public void handlePermission(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        MediaUtils.openImagePicker(EditShoppingStoreActivity.this, ALBUM_REQUEST_CODE);

                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(activity, "请手动打开读写手机存储权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                } else {
                    // 拍照

                    new RxPermissions(EditShoppingStoreActivity.this).
                            requestEach(Manifest.permission.CAMERA).
                            subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    handlePermission((Permission) o);
                                }

                                public void handlePermission(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        openCamera();

                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(activity, "请手动打开相机权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
            }
        });

        pickDialog.show();
    }

    /**
     * 调用系统相机
     */
    private void openCamera() {
        // A fixed file in the external cache dir; onActivityResult rebuilds the same path, so the
        // directory and name must stay in step in both places.
        File cameraFile = new File(getExternalCacheDir(), "output.png");
        try {
            // Deleting and recreating gives the camera an empty target file; a failure here is
            // only printed, and the camera is still launched.
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            cameraFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(EditShoppingStoreActivity.this, FILE_PROVIDER_AUTHORITY, cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(IMAGE_CAPTURE_ACTION);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
        // returning it in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers stop here, so a cancelled capture leaves the empty cache
        // file unused.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Rebuilt from the same cache dir and file name that openCamera used.
                String picturePath = getExternalCacheDir().getPath() + File.separator + "output.png";

                if (!StringUtils.isEmpty(picturePath)) {
                    LogUtils.info(TAG, "clip");

                    Intent intent = new Intent(this, PictureClippingActivity.class);
                    intent.putExtra(PATH_EXTRA, picturePath);
                    // source_album tells the clipper whether the path came from the gallery;
                    // avatar_type is the action string that update later switches on.
                    intent.putExtra("source_album", false);
                    intent.putExtra("avatar_type", "refresh_store_avatar");
                    startActivity(intent);
                } else {
                    LogUtils.error(TAG, "path is null");
                }
                break;

            case ALBUM_REQUEST_CODE:
                if (data == null || data.getData() == null) {
                    LogUtils.error(TAG, "album path is null");
                    return;
                }

                Intent pictureIntent = new Intent(this, PictureClippingActivity.class);
                // The picker returns a content Uri, which is converted to a file path before it is
                // handed to the clipper.
                pictureIntent.putExtra(PATH_EXTRA, MediaUtils.getPathFromUri(this, data.getData()));
                pictureIntent.putExtra("source_album", true);
                pictureIntent.putExtra("avatar_type", "refresh_store_avatar");
                startActivity(pictureIntent);
                LogUtils.info(TAG, "album clip");
                break;

            default:
                break;
        }
    }

    @Override
    public void update(String action, String path) {
        // Only the "refresh_store_avatar" action is handled; any other action leaves the screen
        // unchanged.
        switch (action) {
            case "refresh_store_avatar":
                avatarPath = path;
                // Both Glide caches are bypassed, so loading a path whose file has changed shows
                // the new image rather than a cached copy.
                Glide.with(this).load(path)
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.color.grey_999)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fallback(R.mipmap.ic_launcher)
                        .into(avatarView);
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_shopping_store;
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the dispatcher stops holding this activity.
        EventDispatcher.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void updateStoreInfoSuccess(BaseResponse<MyStoreResponse> myStoreResponseBaseResponse) {
        Toast.makeText(activity, "店铺信息修改成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The updated response is returned under "callback" to whichever activity started this one
        // for a result.
        bundle.putSerializable("callback", myStoreResponseBaseResponse);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
