/*
 * Builds one Retrofit service for the debrid REST API on the first call and returns that same
 * instance on every later call. It uses an OkHttp client with 30-second connect, read and write
 * timeouts, and Gson turns JSON replies into the response classes.
 */
package com.app.mlounge.realdebrid;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RealDebridApiClient {
    private static RealDebridApiService apiService;
    private static final String BASE_URL = "https://api.real-debrid.com/";

    public static RealDebridApiService getApiService() {
        // The service is created lazily: the first caller pays the build cost and later callers
        // reuse the cached proxy.
        if (apiService == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            apiService = retrofit.create(RealDebridApiService.class);
        }
        return apiService;
    }
}
