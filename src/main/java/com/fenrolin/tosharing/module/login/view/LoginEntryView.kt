package com.fenrolin.tosharing.module.login.view

import com.fenrolin.tosharing.sharingmodule.mvp.IView

/**
 * 登陆分开始页面跳转的view
 */
interface LoginEntryView:IView {

}
