package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.api2;

import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;

import io.reactivex.z;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 货架筛选API
 */

public interface ShelvesSortApi {

    /**
     * Fetches one page of goods; pageSize is sent as limit, offset as start.
     */
    @GET("item/items")
    z<ShelvesSortResponse> getItems(@Query("limit") int pageSize, @Query("offset") int offset);
}
