/*
 * Declares the Retrofit endpoint that fetches one page of wallet balance changes, filtered by
 * type.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.income.api;

import com.fenrolin.tosharing.bean.agency.AgencyIncomeResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface IncomeApi {
    /**
     * The path is relative to the Retrofit base URL. limit and offset page through the results,
     * and the token goes in the Authorization header.
     */
    @GET("wallet/balance/changes")
    Observable<BaseResponse<AgencyIncomeResponse>> getIncomeChanges(@Header("Authorization") String authorization,
                                                                @Query("type") String type,
                                                                @Query("limit") int limit,
                                                                @Query("offset") int offset);
}
