/*
 * Holds one shared ApiService for the app. The singleton instance is created when the class loads,
 * and the service itself is built on the first getApiService call. Its OkHttp client logs request
 * and response bodies, waits up to 500 seconds to connect, read or write, and uses a Gson
 * converter, so every reply is mapped onto the model classes.
 */
package com.evlavik.freediamond.calc.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    private ApiService apiService;
    private static final RetrofitClient ourInstance = new RetrofitClient();

    public static RetrofitClient getInstance() {
        return ourInstance;
    }

    private RetrofitClient() {
    }

    public ApiService getApiService() {
        // The service is built once and then reused, so setting the backend.url property after the
        // first call has no effect.
        if (apiService == null) {
            // logs HTTP traffic including bodies
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(logging);
            httpClient.connectTimeout(500L, TimeUnit.SECONDS);
            httpClient.readTimeout(500L, TimeUnit.SECONDS);
            httpClient.writeTimeout(500L, TimeUnit.SECONDS);
            OkHttpClient client = httpClient.build();

            Retrofit.Builder retrofit = new Retrofit.Builder();
            // The backend.url system property points the app at another backend, such as a local one.
            retrofit.baseUrl(System.getProperty("backend.url", "https://backend.example/api/"));
            retrofit.client(client);
            // JSON converter
            retrofit.addConverterFactory(GsonConverterFactory.create());

            apiService = retrofit.build().create(ApiService.class);
        }
        return apiService;
    }
}
