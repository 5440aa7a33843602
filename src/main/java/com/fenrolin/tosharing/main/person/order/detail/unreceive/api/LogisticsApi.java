/*
 * Declares a Retrofit GET that fetches an order's logistics traces, sending the token as the
 * Authorization header and the order code as the orderCode query parameter.
 */
package com.fenrolin.tosharing.main.person.order.detail.unreceive.api;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 订单的物流信息
 */
public interface LogisticsApi {
    @GET("logistics/logistics?")
    Observable<BaseResponse<Logistical>> getLogisticsTraces(@Header("Authorization") String token,
                                                   @Query("orderCode") String orderCode);

}
