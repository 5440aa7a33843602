/*
 * Retrofit declaration of the wish-list request, a GET that sends the caller's token as the
 * Authorization header and emits the wrapped response.
 */
package com.fenrolin.tosharing.main.person.collection.api;

import com.fenrolin.tosharing.bean.collection.CollectionResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface CollectionApi {
  @GET("wishList/wishList") Observable<BaseResponse<CollectionResponse>> getWishList(@Header("Authorization") String auth);
}
