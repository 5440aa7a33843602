/*
 * Declares the Retrofit endpoints for changing a phone number. Asking for an auth code needs only
 * a body. Changing the number also sends an Authorization header. Each result is an RxJava
 * Observable of a BaseResponse.
 */
package com.fenrolin.tosharing.main.person.setting.secure.editphone.api;

import com.fenrolin.tosharing.bean.login.auth.LoginAuthCodeRequest;
import com.fenrolin.tosharing.bean.phone.UpdatePhoneRequest;
import com.fenrolin.tosharing.bean.phone.UpdatePhoneResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * desc   : 手机号接口
 */
public interface PhoneApi {

    @POST("customer/authCode")
    Observable<BaseResponse<String>> requestAuthCode(@Body LoginAuthCodeRequest requestBean);

    /**
     * Only this call carries the Authorization header; the auth code request sends none.
     */
    @PUT("customer/customer/tel")
    Observable<BaseResponse<UpdatePhoneResponse>> updatePhone(@Header("Authorization") String authorization, @Body UpdatePhoneRequest requestBean);
}
