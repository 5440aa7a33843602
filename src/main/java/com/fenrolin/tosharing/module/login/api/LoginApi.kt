/*
 * Declares two Retrofit POST calls that return RxJava observables of BaseResponse. requestAuthCode
 * sends a phone number to get an SMS code, and login then sends the phone number and code
 * together.
 */
package com.fenrolin.tosharing.module.login.api

import com.fenrolin.tosharing.bean.login.LoginRequest
import com.fenrolin.tosharing.bean.login.LoginResponse
import com.fenrolin.tosharing.bean.login.auth.LoginAuthCodeRequest
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApi {

    /**
     * 验证短信验证码，获取验证码成功后，验证接口
     */
    @POST("customer/login")
    fun login(@Body request: LoginRequest):Observable<BaseResponse<LoginResponse>>

    /**
     * 向后台请求验证短信验证码
     */
    @POST("customer/authCode")
    fun requestAuthCode(@Body  request: LoginAuthCodeRequest):Observable<BaseResponse<String>>

}
