/*
 * Declares the Retrofit call that fetches one page of bought items, sending the auth header and
 * limit and offset as query parameters, returned as an RxJava Observable.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.api;

import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface BoughtItemsApi {

    @GET("order/items/bought")
    Observable<BaseResponse<PowerGoodsResponse>> listBoughtItems(@Header("Authorization") String auth, @Query("limit") int limit, @Query("offset") int offset);
}
