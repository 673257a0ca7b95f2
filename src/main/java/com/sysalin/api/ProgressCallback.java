package com.sysalin.api;

/**
 * Callback interface for tracking progress of stream fetching.
 */
public interface ProgressCallback {
    void onProgress(String message);
    void onProviderStart(String providerName);
    /**
     * Called from executor threads, possibly concurrently for different providers.
     */
    void onProviderComplete(String providerName, int streamCount);
    void onProviderError(String providerName, String error);
}
