/*
 * Gson maps only the data key. A body without data leaves getData null, so the caller must check
 * it even after an HTTP 200.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the anime details payload, {"status":200,"data":{...}}. Its caller judges success
 * by the HTTP code alone, so only data is read.
 */
public class AnimeDetailsResponse {
    @SerializedName("data")
    private AnimeDetails data;

    public AnimeDetails getData() { return data; }
}
