/*
 * Declares the Retrofit endpoints for orders: a paged order list and a confirm-receipt POST, each
 * returning an RxJava Observable of BaseResponse.
 */
package com.fenrolin.tosharing.main.person.order.myorder.api;

import com.fenrolin.tosharing.bean.order.ConfirmReceiveBean;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.annotations.Nullable;
import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getOrders sends limit and offset as query parameters, and Retrofit leaves out status when it is
 * null.
 */
public interface OrderApi {
    // status可选
    @GET("order/orders?")
    Observable<BaseResponse<OrderBean>> getOrders(@Header("Authorization") String authHeader,
                                                             @Query("limit") int limit, @Query("offset") int offset, @Query("status") @Nullable String status);

    /**
     * orderCode fills the path segment, which Retrofit URL-encodes by default.
     */
    @POST("order/orders/{orderCode}/confirmReceived")
    Observable<BaseResponse<ConfirmReceiveBean>> confirmReceived(@Header("Authorization") String authHeader,
                                                                            @Path("orderCode") String orderCode);

}
