/*
 * Declares a Retrofit POST that cancels one order by its code, sending the token as the
 * Authorization header and answering with a BaseResponse that wraps a Logistical.
 */
package com.fenrolin.tosharing.main.person.order.detail.unpay.api;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CancelOrderApi {
    @POST("order/orders/{orderCode}/cancel")
    Observable<BaseResponse<Logistical>> cancelOrder(@Header("Authorization") String token,
                                            @Path("orderCode") String orderCode);

}
