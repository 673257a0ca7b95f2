/*
 * Gson maps the two-letter country code and that country's releases. Both are null when their keys
 * are absent.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One country's entry from TMDB movie/{id}/release_dates, holding that country's releases.
 */
public class ReleaseDate {
    @SerializedName("iso_3166_1")
    private String iso31661;

    @SerializedName("release_dates")
    private List<ReleaseDateInfo> releaseDates;

    public String getIso31661() { return iso31661; }
    public List<ReleaseDateInfo> getReleaseDates() { return releaseDates; }
}
