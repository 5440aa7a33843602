/*
 * Contract the nickname presenter calls back; success passes the name that was submitted.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.nickname.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface NickNameView extends IView {

    /**
     * 修改昵称成功
     */
    void updateNickNameSuccess(String nickname);

}
