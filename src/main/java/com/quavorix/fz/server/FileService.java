/*
 * Retrofit call that posts a request body to the image-update path and returns a String.
 */
package com.quavorix.fz.server;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FileService {
    @POST("youle/user/img/update")
    Call<String> upload(@Body RequestBody body);
}
