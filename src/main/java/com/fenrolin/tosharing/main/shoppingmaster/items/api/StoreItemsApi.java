/*
 * Declares a Retrofit GET for one page of shop items. The page is set by offset and limit, may be
 * filtered by ref and itemCodes (both Nullable), and is authorized by the Authorization header.
 */
package com.fenrolin.tosharing.main.shoppingmaster.items.api;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.annotations.Nullable;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface StoreItemsApi {

    @GET("shop/item/items")
    Observable<BaseResponse<MyStoreListResponse>> getStoreItems(@Header("Authorization") String authorization, @Query("offset") int offset, @Query("limit") int limit, @Query("ref") @Nullable String ref, @Query("itemCodes")@Nullable List<String> itemCodes);
}
