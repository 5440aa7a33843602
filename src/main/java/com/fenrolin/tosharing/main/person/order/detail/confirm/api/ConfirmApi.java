/*
 * Declares the Retrofit call that posts a ConfirmRequest to order/orders/checkout with the
 * caller's auth string as the Authorization header, returning an Observable of the wrapped
 * ConfirmResponse.
 */
package com.fenrolin.tosharing.main.person.order.detail.confirm.api;

import com.fenrolin.tosharing.bean.confirm.ConfirmRequest;
import com.fenrolin.tosharing.bean.confirm.ConfirmResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * @类名  ConfirmApi
 * @功能  订单确认页接口
 */
public interface ConfirmApi {

    @POST("order/orders/checkout")
    Observable<BaseResponse<ConfirmResponse>> checkout(@Header("Authorization") String header, @Body ConfirmRequest request);
}
