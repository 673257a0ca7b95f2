/*
 * Wraps one OkHttp client, built once with a 15 second connect and a 30 second read timeout,
 * behind plain GET calls that return the body as a string. get delegates to getWithHeaders, which
 * adds the caller's headers, fills in the default User-Agent when none was given, and turns every
 * failure into null instead of an exception. Failures include a malformed URL, an I/O error and a
 * non-2xx status.
 */
package com.sysalin.api.network;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP GET client shared by all providers. It is safe to use from several threads at once. Every
 * request sends a browser User-Agent unless the caller supplies one.
 */
public class NetworkClient {
    private static final String TAG = "NetworkClient";
    private static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/141.0.0.0 Safari/537.36";

    /**
     * One client is reused for every call, and OkHttp keeps its connection pool per client, so all
     * providers share connections.
     */
    private final OkHttpClient client;

    public NetworkClient() {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the response body, or null on a network error or a non-2xx status.
     */
    public String get(String url) {
        return getWithHeaders(url, null);
    }

    /**
     * As {@link #get(String)}, sending the given headers (which may be null) as well.
     */
    public String getWithHeaders(String url, Map<String, String> headers) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            // The caller's headers are applied first. Only the exact key "User-Agent" counts as
            // supplied; any other case gets the default.
            if (headers == null || !headers.containsKey("User-Agent")) {
                builder.header("User-Agent", DEFAULT_USER_AGENT);
            }
            // Try-with-resources closes the response, so the body is read into a string before
            // returning. A 2xx answer with an empty body yields an empty string, not null.
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    Log.w(TAG, "HTTP " + response.code() + " for " + url);
                    return null;
                }
                return body.string();
            }
        } catch (Exception e) {
            Log.e(TAG, "Request failed for " + url + ": " + e.getMessage());
            return null;
        }
    }
}
