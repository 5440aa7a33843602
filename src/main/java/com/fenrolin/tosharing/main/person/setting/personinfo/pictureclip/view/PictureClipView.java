/*
 * Callback contract for the avatar flow: updateAvatarSuccess gets the full update response, and
 * errors come through the inherited IView.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.view;

import com.fenrolin.tosharing.bean.pictureclip.PictureClippingResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface PictureClipView extends IView {

    void updateAvatarSuccess(BaseResponse<PictureClippingResponse> data);
}
