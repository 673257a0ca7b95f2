/*
 * Builds and caches a Retrofit service for each live TV host through one shared create helper.
 * Each getter builds its service on first use. Both services use the same timeouts and Gson
 * parsing.
 */
package com.app.mlounge.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Two cached services of the same interface on different hosts: the TVNow channel API and the DDL
 * link API. Use each only for its own methods; a TVNow method on the DDL service, or the reverse,
 * asks the wrong host.
 */
public class LiveTvApiClient {
    private static final String TVNOW_BASE_URL = "https://tvnow.to/api/";
    private static final String DDL_BASE_URL = "https://ddl-api.example/api/";

    /**
     * Each stays null until its getter first runs, and is then reused.
     */
    private static LiveTvApiService tvnowApiService;
    private static LiveTvApiService ddlApiService;

    /**
     * Built lazily on the first call and cached.
     */
    public static LiveTvApiService getTVNowApiService() {
        if (tvnowApiService == null) {
            tvnowApiService = create(TVNOW_BASE_URL);
        }
        return tvnowApiService;
    }

    /**
     * Built lazily on the first call and cached.
     */
    public static LiveTvApiService getDDLApiService() {
        if (ddlApiService == null) {
            ddlApiService = create(DDL_BASE_URL);
        }
        return ddlApiService;
    }

    /**
     * A Retrofit service on baseUrl with 30-second connect, read and write timeouts.
     */
    private static LiveTvApiService create(String baseUrl) {
        // A new OkHttpClient on each call, so the two services keep separate connection pools.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit returns a proxy for the interface. Calling one of its methods only creates a
        // Call; nothing is sent until that Call is executed or enqueued.
        return retrofit.create(LiveTvApiService.class);
    }
}
