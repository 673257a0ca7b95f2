/*
 * Gson target with two read-only fields, both null when their keys are absent.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * One country's rating from TMDB tv/{id}/content_ratings, for example "US" with "TV-MA".
 */
public class TvContentRating {
    @SerializedName("iso_3166_1")
    private String iso31661;

    @SerializedName("rating")
    private String rating;

    public String getIso31661() { return iso31661; }
    public String getRating() { return rating; }
}
