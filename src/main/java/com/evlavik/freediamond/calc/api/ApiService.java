package com.evlavik.freediamond.calc.api;

import com.evlavik.freediamond.calc.model.ApiResponse;

import j.a0.o;
import j.a0.t;
import j.d_2;

public interface ApiService {

    /**
     * All six parameters are Strings, so callers must convert numeric values such as isApp before
     * calling.
     */
    @o("app_user")
    d_2<ApiResponse> registerUser(@t("device_id") String device_id,
                                  @t("fcm_id") String fcm_id,
                                  @t("model_number") String model_number,
                                  @t("os_version") String os_version,
                                  @t("app_version") String app_version,
                                  @t("isApp") String isApp);
}
