/*
 * Shows the user's profile screen with avatar, nickname and address rows, and runs the flow for
 * changing the avatar. Tapping the avatar row opens a photo dialog. The album or camera choice
 * first asks for the matching runtime permission, then launches a picker or the camera for a
 * result. onActivityResult passes the chosen or captured image path to PictureClippingActivity
 * with the event type refresh_avatar. update handles refresh_avatar and refresh_address events
 * from the EventDispatcher listener, which initViews registers and onDestroy removes.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.nickname.NickNameActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.PictureClippingActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.presenter.PersonInfoPresenter;
import com.fenrolin.tosharing.main.person.setting.personinfo.view.PersonInfoView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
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

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, PersonInfoView, EventListener {

    /**
     * Intent extra keys under which onActivityResult hands PictureClippingActivity the
     * album-or-camera flag, the image file path and the event type.
     */
    public static final String SOURCE_ALBUM = "source_album";
    public static final String PATH_EXTRA = "picturePath";
    public static final String TYPE = "avatar_type";
    private PhotoSelectDialog avatarDialog;
    private static final String ACTION_IMAGE_CAPTURE = MediaStore.ACTION_IMAGE_CAPTURE;
    /**
     * FileProvider.getUriForFile needs a provider declared under this exact authority, or it
     * throws when openCamera runs on Android 7.0 and later.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.cheezmall.tosharing.fileprovider";
    /**
     * Request codes that tell onActivityResult whether a result came from the camera or from the
     * album picker.
     */
    private static final int REQUEST_CAMERA = 8888;
    private static final int REQUEST_ALBUM = 9999;
    private static final String TAG = "PersonInfoActivity";
    private RoundedImageView portraitView;
    private TextView addressView;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from newPresenter, which builds a PersonInfoPresenter bound to
        // this view.
        return newPresenter();
    }

    /**
     * Protected factory that createPresenter delegates to, so a subclass can override it to supply
     * its own PersonInfoPresenter.
     */
    protected PersonInfoPresenter newPresenter() {
        return new PersonInfoPresenter(this);
    }

    @Override
    protected void initViews() {
        portraitView = (RoundedImageView) findViewById(R.id.my_portrait);
        // The avatar is loaded with both memory and disk caching turned off, so an image that
        // changed behind the same URL is fetched again instead of shown stale. A null URL shows
        // the fallback icon and a failed load shows the error icon.
        String avatarUrl = UserSession.getAvatarUrl(this);
        Glide.with(this)
                .load(avatarUrl)
                .error(R.mipmap.ic_launcher)
                .placeholder(R.color.grey_d2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fallback(R.mipmap.ic_launcher)
                .into(portraitView);

        LinearLayout nickNameView = (LinearLayout) findViewById(R.id.ll_nickname);
        nickNameView.setOnClickListener(this);

        LinearLayout avatarView = (LinearLayout) findViewById(R.id.ll_avatar);
        avatarView.setOnClickListener(this);

        LinearLayout addressListView = (LinearLayout) findViewById(R.id.ll_my_address);
        addressListView.setOnClickListener(this);

        addressView = (TextView) findViewById(R.id.tv_address);
        // The region text is read once here; later changes arrive through update as a
        // refresh_address event.
        addressView.setText(UserSession.getCustomerRegion(this));

        // Registration pairs with removeListener in onDestroy; without that the dispatcher would
        // keep calling a destroyed activity.
        EventDispatcher.getInstance().addListener(this);
    }


    @Override
    protected boolean hasTitleBar() {
        // Besides enabling the title bar, this sets the screen title as a side effect.
        setTitleText("个人资料");
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the three row ids are handled; a click from any other view falls through the switch
        // and does nothing.
        int id = view.getId();
        switch (id) {

            case R.id.ll_avatar:
                showAvatarDialog();
                break;
            case R.id.ll_nickname:
                startActivity(new Intent(this, NickNameActivity.class));
                break;
            case R.id.ll_my_address:
                startActivity(new Intent(this, MyAddressActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    private void showAvatarDialog() {
        // A new dialog is built on each call and kept in avatarDialog. The negative choice takes
        // the album path and any other choice takes the camera path. Each path dismisses the
        // dialog only after its permission is granted, so a denial leaves the dialog open and
        // shows a toast.
        avatarDialog = new PhotoSelectDialog(activity, R.style.dialog, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean isnegative) {
                if (isnegative) {
                    // 打开相册
                    new RxPermissions(PersonInfoActivity.this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handlePermission((Permission) o);
                        }

                        public void handlePermission(Permission permission) throws Exception {
                            if (permission.granted) {
                                // 已授权
                                MediaUtils.openImagePicker(PersonInfoActivity.this, REQUEST_ALBUM);
                                dialog.dismiss();
                            } else {
                                // 未授权
                                Toast.makeText(MyApplication.getContext(),
                                        "请手动打开读写手机存储权限，否则功能无法正常使用",
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                } else {
                    // Same flow as the album branch, but it needs the camera permission before
                    // openCamera runs.
                    new RxPermissions(PersonInfoActivity.this).requestEach(Manifest.permission.CAMERA).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handlePermission((Permission) o);
                        }

                        public void handlePermission(Permission permission) throws Exception {
                            if (permission.granted) {
                                // 已授权
                                openCamera();
                                dialog.dismiss();
                            } else {
                                // 未授权
                                Toast.makeText(MyApplication.getContext(),
                                        "请手动打开相机权限，否则功能无法正常使用",
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                }
            }
        });
        avatarDialog.show();
    }

    private void openCamera() {
        // 创建添加了文件地址的意图
        // 在拍照完成后，Android系统会将照片保存到fileForNewPortrait里
        File fileForNewPortrait = new File(this.getExternalCacheDir(), "output.png");
        try {
            if (fileForNewPortrait.exists()) {
                // 如果已经存在先删除
                fileForNewPortrait.delete();
            }
            // 创建一个空的fileForNewPortrait
            fileForNewPortrait.createNewFile();
        } catch (Exception e) {
            // A failure to recreate the file is only logged; the camera intent is still launched
            // with the file's URI.
            e.printStackTrace();
        }

        Uri uriForFileInNewPortrait;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFileInNewPortrait = FileProvider.getUriForFile(
                    PersonInfoActivity.this,
                    FILE_PROVIDER_AUTHORITY,
                    fileForNewPortrait
            );
        } else {
            uriForFileInNewPortrait = Uri.fromFile(fileForNewPortrait);
        }

        // 打开相机的意图
        Intent intentForOpenCamera = new Intent(ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image into the file instead of returning a
        // thumbnail, which is why the camera result ignores the returned intent.
        intentForOpenCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFileInNewPortrait);
        // 启动
        startActivityForResult(intentForOpenCamera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, are dropped below
        // with no message.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CAMERA: {
                    // This is the same cache file openCamera asked the camera to write. The full
                    // photo is read from it rather than from data.
                    String picPath = this.getExternalCacheDir().getPath() + File.separator + "output.png";
                    if (!StringUtils.isEmpty(picPath)) {
                        LogUtils.info(TAG, "clip");
                        // 设置响应IMAGE_CAPTURE的意图
                        Intent intentForClip = new Intent(PersonInfoActivity.this, PictureClippingActivity.class);
                        // 将拍摄的照片的地址add到过渡意图里
                        intentForClip.putExtra(PATH_EXTRA, picPath);
                        // 是否是相册图片
                        intentForClip.putExtra(SOURCE_ALBUM, false);
                        // SOURCE_ALBUM false marks a camera image; TYPE carries the event name
                        // that update handles as refresh_avatar.
                        intentForClip.putExtra(TYPE, "refresh_avatar");

                        // 跳转到裁剪页面
                        startActivity(intentForClip);
                    } else {
                        LogUtils.error(TAG, "path is null");
                    }
                    break;
                }
                case REQUEST_ALBUM: {
                    // The album picker returns the chosen image as a URI in data. MediaUtils turns
                    // that URI into a file path for the clipping screen.
                    if (data != null && data.getData() != null) {
                        String photoPath = MediaUtils.getPathFromUri(this, data.getData());

                        Intent intent = new Intent(PersonInfoActivity.this, PictureClippingActivity.class);
                        intent.putExtra(PATH_EXTRA, photoPath);
                        intent.putExtra(SOURCE_ALBUM, true);
                        intent.putExtra(TYPE, "refresh_avatar");
                        startActivity(intent);
                        LogUtils.info(TAG, "album clip");
                    } else {
                        LogUtils.error(TAG, "album path is null");
                    }
                    break;
                }
            }
        }
    }

    /**
     * event is switched on by string value. refresh_avatar loads message as the new image source
     * with caches off. refresh_address ignores message and rereads the region from UserSession.
     */
    @Override
    public void update(String event, String message) {
        switch (event) {
            case "refresh_avatar":
                Glide.with(this)
                        .load(message)
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fallback(R.mipmap.ic_launcher)
                        .into(portraitView);
                break;
            case "refresh_address":
                // addressView is only assigned once initViews has run.
                if (addressView != null)
                    addressView.setText(UserSession.getCustomerRegion(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base class tears the activity down.
        EventDispatcher.getInstance().removeListener(this);
        super.onDestroy();
    }

}
