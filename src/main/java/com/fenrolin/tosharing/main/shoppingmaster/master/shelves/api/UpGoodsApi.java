/*
 * Retrofit endpoints for a paged goods listing, the bought items list, and putting one item on the
 * shop's shelf. Each one sends the token as the Authorization header and returns a BaseResponse.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.api;

import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UpGoodsApi {
    /**
     * pageSize is sent as the limit query and pageNum as the offset query, so callers must pass
     * whatever value the server reads as an offset.
     */
    @GET("itemListing/itemListings/1001")
    Observable<BaseResponse<PowerGoodsResponse>> getPowerGoods(@Header("Authorization") String token, @Query("limit") int pageSize, @Query("offset") int pageNum);
    @GET("order/items/bought")
    Observable<BaseResponse<MyStoreResponse>> getBoughtItems(@Header("Authorization") String token);
    @POST("shop/item/items/{code}")
    Observable<BaseResponse<MyStoreResponse>> shelveItem(@Header("Authorization") String token, @Path("code") String goodsCode);
}
