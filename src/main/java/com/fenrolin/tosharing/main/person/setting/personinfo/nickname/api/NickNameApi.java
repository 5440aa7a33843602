/*
 * Retrofit declaration of the nickname update call used by the nickname presenter.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.nickname.api;

import com.fenrolin.tosharing.bean.nickname.NickNameResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface NickNameApi {

    /**
     * PUT carrying the auth header and the new name as the name query parameter.
     */
    @PUT("customer/customer/name?")
    Observable<BaseResponse<NickNameResponse>> updateNickName(@Header("Authorization") String authHeader,
                                                     @Query("name") String nickname);
}
