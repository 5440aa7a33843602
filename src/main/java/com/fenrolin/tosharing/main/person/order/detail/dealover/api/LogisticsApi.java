/*
 * Declares one Retrofit GET call that sends the auth string as the Authorization header and the
 * order code as the orderCode query, and emits the wrapped Logistical response as an Observable.
 */
package com.fenrolin.tosharing.main.person.order.detail.dealover.api;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LogisticsApi {
    @GET("logistics/logistics?")
    Observable<BaseResponse<Logistical>> queryLogistics(@Header("Authorization") String auth, @Query("orderCode") String code);
}
