/*
 * Declares the endpoint that registers a device with the backend. It sends a POST to app_user with
 * six device and app details as query parameters, and the JSON reply is parsed into an
 * ApiResponse.
 */
package com.evlavik.freediamond.calc.api;

import com.evlavik.freediamond.calc.model.ApiResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

public interface ApiService {

    @POST("app_user")
    Call<ApiResponse> registerUser(@Query("device_id") String device_id,
                                  @Query("fcm_id") String fcm_id,
                                  @Query("model_number") String model_number,
                                  @Query("os_version") String os_version,
                                  @Query("app_version") String app_version,
                                  @Query("isApp") String isApp);
}
