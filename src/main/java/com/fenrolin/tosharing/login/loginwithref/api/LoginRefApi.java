/*
 * Retrofit declaration of the invitation-binding call. It sends a PUT to customer/customer/parent
 * with the given Authorization header and the request as body, returned as an RxJava Observable.
 */
package com.fenrolin.tosharing.login.loginwithref.api;

import com.fenrolin.tosharing.bean.login.ref.LoginRefRequest;
import com.fenrolin.tosharing.bean.login.ref.LoginRefResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface LoginRefApi {
	@PUT("customer/customer/parent")
	Observable<BaseResponse<LoginRefResponse>> bindParent(@Header("Authorization") String authorization, @Body LoginRefRequest request);
}
