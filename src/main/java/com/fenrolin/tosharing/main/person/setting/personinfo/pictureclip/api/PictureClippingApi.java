/*
 * Retrofit declarations for the avatar flow: a multipart image upload and an update of the
 * customer's avatar field.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.pictureclip.api;

import com.fenrolin.tosharing.bean.pictureclip.PictureClippingResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PictureClippingApi {

    /**
     * Multipart POST carrying one file part; the reply's data is a string.
     */
    @Multipart
    @POST("upload/images")
    Observable<BaseResponse<String>> uploadImage(@Header("Authorization") String authHeader,
                                                  @Part MultipartBody.Part file);

    /**
     * PUT that sets the avatar through the avatar query parameter and replies with the avatar
     * response.
     */
    @PUT("customer/customer/avatar?")
    Observable<BaseResponse<PictureClippingResponse>> updateAvatar(@Header("Authorization") String authHeader,
                                                          @Query("avatar") String avatarUrl);
}
