/*
 * Gson target for the one field read from this payload; other ids in the JSON are ignored.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * TMDB tv/{id}/external_ids payload. The IMDb id (for example "tt0944947") is null when TMDB has
 * none.
 */
public class ExternalIds {
    @SerializedName("imdb_id")
    private String imdbId;

    public String getImdbId() { return imdbId; }
}
