/*
 * Declares the Retrofit endpoints for listing catalogue items and adding one item to a store, each
 * returning an RxJava Observable. The two item/items methods share a path; one sends only paging,
 * the other adds optional filters and wraps the body in BaseResponse.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.api2;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.annotations.Nullable;
import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 货架筛选API
 */

public interface ShelvesSortApi {

    /**
     * Paging only: limit is the page size and offset is the number of items to skip.
     */
    @GET("item/items")
    Observable<ShelvesSortResponse> getItems(@Query("limit") int pageSize, @Query("offset") int offset);

    /**
     * A null sort, itemName or categoryCode is left out of the query string by Retrofit, so that
     * filter is not applied.
     */
    @GET("item/items")
    Observable<BaseResponse<ShelvesSortResponse>> listItems(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Nullable @Query("sort") String sort,
            @Nullable @Query("itemName") String itemName,
            @Nullable @Query("categoryCode") String categoryCode
    );

    /**
     * The item code fills the {code} path segment, and the token is sent as the Authorization
     * header.
     */
    @POST("shop/item/items/{code}")
    Observable<BaseResponse<MyStoreResponse>> addItemToStore(
            @Header("Authorization") String token,
            @Path("code") String code
    );
}
