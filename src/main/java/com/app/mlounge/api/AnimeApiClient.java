/*
 * Supplies one lazily built Retrofit client for the anime API, which parses responses with Gson.
 */
package com.app.mlounge.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnimeApiClient {
    /**
     * Null until the first getApiService call, then reused by every caller.
     */
    private static AnimeApiService apiService;

    /**
     * Service paths are relative, so the base keeps its trailing slash for them to follow
     * "hianime/".
     */
    private static final String BASE_URL = "https://anime-api.example/api/v2/hianime/";

    /**
     * Built lazily on the first call and cached, so every caller shares one Retrofit service with
     * 30-second connect, read and write timeouts.
     */
    public static AnimeApiService getApiService() {
        if (apiService == null) {
            // These limits apply per phase: up to 30 seconds to connect, then up to 30 seconds of
            // silence on each read or write. They do not cap the total length of a call.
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

            apiService = retrofit.create(AnimeApiService.class);
        }
        return apiService;
    }
}
