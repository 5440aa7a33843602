/*
 * Retrofit declaration of the address-list request; the presenter builds an implementation from it
 * and subscribes to the returned observable.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.api;

import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AddressApi {

/**
 * GET carrying the caller's authorization value as a header; the body decodes to a list of address
 * entries.
 */
@GET("address/address")
Observable<BaseResponse<List<AddressListResponse>>> fetchAddresses(
@Header("Authorization") String authHeader);
}
