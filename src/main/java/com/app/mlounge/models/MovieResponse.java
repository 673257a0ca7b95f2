/*
 * Gson target for a list page. Callers read getResults for the items and getTotalPages to know
 * when to stop.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a TMDB movie list (discover, search, similar). results is null when the key is
 * absent; total_pages tells the browse grid when to stop paging.
 */
public class MovieResponse {
    @SerializedName("results")
    private List<Movie> results;

    /**
     * A missing key leaves 0.
     */
    @SerializedName("total_pages")
    private int totalPages;

    public List<Movie> getResults() { return results; }
    public int getTotalPages() { return totalPages; }
}
