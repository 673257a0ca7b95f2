package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a TMDB TV show list, such as the similar shows. results is null when the key is
 * absent.
 */
public class TvShowResponse {
    @SerializedName("results")
    private List<TvShow> results;

    public List<TvShow> getResults() { return results; }
}
