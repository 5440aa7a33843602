/*
 * Declares the Retrofit endpoints for a store's items: a paged listing with optional filters,
 * pinning and unpinning an item by its code, and deleting an item by its code. Each call sends the
 * Authorization header and returns an RxJava Observable of BaseResponse, which the list presenter
 * subscribes to.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.list.api;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.annotations.Nullable;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyStoreApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, and it repeats itemCodes once for
     * each element of the list.
     */
    @GET("shop/item/items")
    Observable<BaseResponse<MyStoreListResponse>> listItems(
            @Header("Authorization") String authorization,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("ref") @Nullable String ref,
            @Query("itemCodes") @Nullable List<String> itemCodes
    );

    @POST("shop/item/items/top/{code}")
    Observable<BaseResponse<MyStoreResponse>> pinItem(@Header("Authorization") String authorization,
                                             @Path("code") String code);
    /**
     * Uses the same path as pinItem and differs from it only by the DELETE method.
     */
    @HTTP(method = "DELETE",path = "shop/item/items/top/{code}",hasBody = true)
    Observable<BaseResponse<MyStoreResponse>> unpinItem(@Header("Authorization") String authorization,
                                               @Path("code") String code);

    @HTTP(method = "DELETE",path = "shop/item/items/{code}",hasBody = true)
    Observable<BaseResponse<MyStoreResponse>> deleteItem(@Header("Authorization") String authorization,
                                             @Path("code")  String code);
}
