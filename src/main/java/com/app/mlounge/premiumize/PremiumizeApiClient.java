/*
 * Builds the Retrofit proxy for the Premiumize HTTP API on the first call and keeps it in a static
 * field, so later callers share one instance. Requests go through an OkHttp client with 30-second
 * connect, read and write timeouts, and Gson turns JSON bodies into the response classes.
 */
package com.app.mlounge.premiumize;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PremiumizeApiClient {

    /**
     * Relative paths in the service interface resolve against this base, and Retrofit requires a
     * base URL that ends in a slash.
     */
    private static final String BASE_URL = "https://www.premiumize.me/api/";
    private static PremiumizeApiService apiService;

    public static PremiumizeApiService getApiService() {
        if (apiService == null) {
            // Create OkHttpClient with 30-second timeouts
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

            apiService = retrofit.create(PremiumizeApiService.class);
        }
        return apiService;
    }
}
