/*
 * Lists what the login screen must supply: the entered phone number, navigation with the server
 * reply, and a countdown display that is reset when it ends.
 */
package com.fenrolin.tosharing.module.login.view

import com.fenrolin.tosharing.bean.login.LoginResponse
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse
import com.fenrolin.tosharing.sharingmodule.mvp.IView

interface LoginView:IView{
    /**
     * 获取页面的电话号码
     */
    fun  getPhoneNumber():String
    /**
     * 跳转到验证短信验证码的页面
     * response 后台返回的信息
     */
    fun jumpToLoginWithAuthCodeActivity(response: BaseResponse<LoginResponse>)
    /**
     * 开始倒计时
     */
    fun startCountDownTime(millisUntilFinished: Long)
    /**
     * 倒计时后，重置获取验证码控件属性
     */
    fun resetAuthButton()
}
