/*
 * Uploads a new avatar in two chained network calls and reports the result to a PictureClipView.
 * uploadAvatar sends the image file as a multipart part named "file". On success, the string
 * carried in the response data goes straight to updateAvatar, with the same auth value.
 * updateAvatar sends that string to the avatar-update endpoint and passes the full response to the
 * view. A failure at either step goes to view.showError, and a failed upload never reaches the
 * second request.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.presenter;

import com.fenrolin.tosharing.bean.pictureclip.PictureClippingResponse;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.api.PictureClippingApi;
import com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.view.PictureClipView;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;
import com.fenrolin.tosharing.sharingmodule.util.MultipartUtils;

import java.io.File;

public class PictureClipPresenter extends BasePresenter<PictureClipView> {

    public PictureClipPresenter(PictureClipView view) {
        super(view);
    }

    /**
     * auth is forwarded unchanged to both requests. imageFile is wrapped as the "file" multipart
     * field.
     */
    public void uploadAvatar(String auth, File imageFile) {
        PictureClippingApi api = RetrofitManager.getInstance().getRetrofit()
                .create(PictureClippingApi.class);
        subscribe(api.uploadImage(auth, MultipartUtils.createImagePart(imageFile, "file")), new ResponseCallback<BaseResponse<String>>(view) {
            @Override
            public void onSuccess(BaseResponse<String> data) {
                // Skips the second request when the presenter's view is null, so no avatar update
                // is sent without a view to report to.
                if (view != null) {
                    updateAvatar(auth, data.getData());
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Also callable on its own with an image URL that is already hosted, skipping the upload step.
     */
    public void updateAvatar(String auth, String imageUrl) {
        PictureClippingApi api = RetrofitManager.getInstance().getRetrofit()
                .create(PictureClippingApi.class);
        subscribe(api.updateAvatar(auth, imageUrl), new ResponseCallback<BaseResponse<PictureClippingResponse>>(view) {
            @Override
            public void onSuccess(BaseResponse<PictureClippingResponse> data) {
                if (view != null) {
                    view.updateAvatarSuccess(data);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

}
