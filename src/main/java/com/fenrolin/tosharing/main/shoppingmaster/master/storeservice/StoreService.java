/*
 * Retrofit endpoint: a GET to shopkeeper/shopkeeper with the caller's string sent as the
 * Authorization header, emitting the wrapped store response as an RxJava Observable.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.storeservice;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface StoreService {
    /**
     * 获取个人信息
     */
    @GET("shopkeeper/shopkeeper")
    Observable<BaseResponse<MyStoreResponse>> fetchMyStore(@Header("Authorization") String auth);
}
