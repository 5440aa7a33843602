/*
 * Declares the Retrofit endpoints for creating, updating and deleting a saved address. Each one
 * sends the Authorization header and an AddressRequest body, and emits the server's BaseResponse
 * as an RxJava Observable. Update and delete put the numeric address id into the URL path.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.api;

import com.fenrolin.tosharing.bean.address.AddressRequest;
import com.fenrolin.tosharing.bean.nickname.NickNameResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AddressApi {
    @PUT("address/address/{addressId}")
    Observable<BaseResponse<NickNameResponse>> updateAddress(@Header("Authorization") String authorization,
                                                    @Path("addressId") int addressId,
                                                      @Body AddressRequest request);

    @POST("address/address")
    Observable<BaseResponse<NickNameResponse>> addAddress(@Header("Authorization") String authorization,
                                                      @Body AddressRequest request);

    @HTTP(method = "DELETE", path = "address/address/{addressId}", hasBody = true)
    Observable<BaseResponse<NickNameResponse>> deleteAddress(@Header("Authorization") String authorization,
                                                    @Path("addressId") int addressId,
                                                    @Body AddressRequest request);
}
