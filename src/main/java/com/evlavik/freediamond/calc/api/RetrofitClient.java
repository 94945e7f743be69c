package com.evlavik.freediamond.calc.api;

import h.a0;

import j.u;

import java.util.concurrent.TimeUnit;

/**
 * One shared instance is created eagerly; the service inside it is built only on the first
 * getApiService call.
 */
public class RetrofitClient {

    private ApiService apiService;
    private static final RetrofitClient ourInstance = new RetrofitClient();

    public static RetrofitClient getInstance() {
        return ourInstance;
    }

    private RetrofitClient() {
    }

    public ApiService getApiService() {
        // Later calls skip this block and return the service already cached in apiService.
        if (apiService == null) {
            // logs HTTP traffic including bodies
            h.j0.a logging = new h.j0.a();
            logging.d(h.j0.a.a_2.BODY);
            a0.a httpClient = new a0.a();
            httpClient.a(logging);
            httpClient.c(500L, TimeUnit.SECONDS);
            httpClient.G(500L, TimeUnit.SECONDS);
            httpClient.H(500L, TimeUnit.SECONDS);
            a0 client = httpClient.b();

            u.b retrofit = new u.b();
            retrofit.b("https://backend.example/api/");
            retrofit.f(client);
            // JSON converter
            retrofit.a(j.z.a.a.f());

            u retrofit2 = retrofit.d();
            apiService = retrofit2.b(ApiService.class);
        }
        return apiService;
    }
}
