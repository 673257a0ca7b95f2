/*
 * Gson target for one results page. videos keeps the order the API sent and is null when the key
 * is absent.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of search results. The API answers with a JSON array of these, and the caller reads
 * the first element.
 */
public class AdultSearchResponse {
    @SerializedName("videos")
    private List<AdultVideo> videos;

    public List<AdultVideo> getVideos() { return videos; }
}
