/*
 * Gson target for a page of shows, shaped like MovieResponse but holding TvShow items.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a TMDB TV show list, such as the similar shows. results is null when the key is
 * absent; total_pages tells the browse grid when to stop paging.
 */
public class TvShowResponse {
    @SerializedName("results")
    private List<TvShow> results;

    /**
     * A missing key leaves 0.
     */
    @SerializedName("total_pages")
    private int totalPages;

    public List<TvShow> getResults() { return results; }
    public int getTotalPages() { return totalPages; }
}
