package com.fenrolin.tosharing.module.login.view

import com.fenrolin.tosharing.sharingmodule.mvp.IView

/**
 * 登陆页面的view
 */
interface LoginPageView : IView {

}
