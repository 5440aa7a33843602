/*
 * Retrofit interface that fetches the shopkeeper's store with a GET on shopkeeper/shopkeeper,
 * sending the Authorization header and emitting the wrapped MyStoreResponse as an RxJava
 * Observable.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.api;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MyStoreApi {
    @GET("shopkeeper/shopkeeper")
    Observable<BaseResponse<MyStoreResponse>> fetchStore(@Header("Authorization") String authHeader);
}
