/*
 * Retrofit interface for updating the shopkeeper's store: a PUT to shopkeeper/shopkeeper that
 * sends the Authorization header and an EditStoreRequest body, and emits the wrapped
 * MyStoreResponse as an RxJava Observable.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.editstore.api;

import com.fenrolin.tosharing.bean.editstore.EditStoreRequest;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface EditStoreApi {
    @PUT("shopkeeper/shopkeeper")
    Observable<BaseResponse<MyStoreResponse>> updateStore(@Header("Authorization") String authHeader,
                                                               @Body EditStoreRequest request);
}
