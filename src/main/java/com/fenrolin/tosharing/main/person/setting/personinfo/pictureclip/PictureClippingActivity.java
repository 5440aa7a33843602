/*
 * Crops a chosen picture and uploads it as an avatar. The intent supplies the image path, an album
 * flag and a type string. The crop is saved to a fixed file in app storage and sent through the
 * presenter with the session's auth header. On success the avatar value from the response is
 * prefixed with a fixed base address and broadcast under the type string, and the screen closes.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.pictureclip.PictureClippingResponse;
import com.fenrolin.tosharing.main.person.setting.personinfo.PersonInfoActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.presenter.PictureClipPresenter;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.view.PictureClipView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.FileUtils;
import com.fenrolin.tosharing.util.ImageUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.widget.clip.ClipImageLayout;

import java.io.File;

public class PictureClippingActivity extends BaseActivity implements View.OnClickListener, PictureClipView {

    private static final String TAG = "Sharing_PictureClippingActivity";

    private ClipImageLayout clipLayout;

    /**
     * Supplied by the caller; it is the event key for the success broadcast and decides whether
     * the session avatar is updated.
     */
    private String avatarType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_clipping;
    }

    @Override
    protected void initViews() {
        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        findViewById(R.id.cutting_text_finish).setOnClickListener(this);
        findViewById(R.id.cutting_text_cancle).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so the image loads as not coming from the album.
            Boolean fromAlbum = intent.getBooleanExtra(PersonInfoActivity.SOURCE_ALBUM, false);
            String picturePath = intent.getStringExtra(PersonInfoActivity.PATH_EXTRA);
            avatarType = intent.getStringExtra(PersonInfoActivity.TYPE);
            // With no path nothing is loaded and the problem is only logged, which leaves the clip
            // view empty.
            if (!StringUtils.isEmpty(picturePath)) {
                clipLayout.loadImage(picturePath, fromAlbum);
            } else {
                LogUtils.error(TAG, "picture path is null");
            }
        } else {
            LogUtils.error(TAG, "intent is null");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PictureClipPresenter newPresenter() {
        return new PictureClipPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("正在上传头像...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cutting_text_cancle:
                finish();
                break;
            case R.id.cutting_text_finish:
                // Every crop reuses the same file, which is deleted first so content from an
                // earlier crop is not left behind.
                String clipPath = getFilesDir().getPath() + File.separator + "cutting.jpg";
                FileUtils.deleteFile(new File(clipPath));
                // The bitmap cropped from the layout is written to that path, and the file at that
                // path is what gets uploaded.
                ImageUtils.saveBitmap(clipLayout.clip(), clipPath);
                String path = new File(clipPath).getPath();
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    String authHeader = UserSession.getAuthHeader(this);
                    ((PictureClipPresenter) presenter).uploadAvatar(authHeader, file);
                } else {
                    Toast.makeText(activity, "头像路径为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void updateAvatarSuccess(BaseResponse<PictureClippingResponse> response) {
        if (response != null && response.getData() != null) {
            // Only the refresh_avatar type updates the session's stored avatar; other types only
            // notify listeners.
            if ("refresh_avatar".equals(avatarType)) {
                UserSession.setAvatarUrl(this, "https://upload.example/img/" + response.getData().getAvatar());
            }
            EventDispatcher.getInstance().notifyListeners(avatarType, "https://upload.example/img/" + response.getData().getAvatar());
        }
        // The toast and finish run even when the response or its data is null, in which case the
        // screen closes without any broadcast.
        Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
