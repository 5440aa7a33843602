/*
 * Retrofit declaration of a GET request to the shopkeeper image path, sending credentials both as
 * an Authorization header and as a token query value, and emitting the wrapped NickNameResponse as
 * an RxJava Observable.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.manager.api;

import com.fenrolin.tosharing.bean.nickname.NickNameResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ShopImageApi {

    /**
     * 获取店主图片
     */
    @GET("shopkeeper/shopkeeper/image?")
    Observable<BaseResponse<NickNameResponse>> fetchShopImage(
            @Header("Authorization") String authorization,
            @Query("token") String token);
}
