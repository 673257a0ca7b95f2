/*
 * Gson fills both the inherited Movie fields and the extra ones from a single payload.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB movie/{id} payload: the list fields of Movie plus runtime, genres and the IMDb id. Being a
 * Movie, it can go into the watchlist as it is, with TMDB's relative image paths.
 */
public class MovieDetails extends Movie {
    /**
     * A wider size than the poster base, used only for the backdrop.
     */
    private static final String BACKDROP_BASE_URL = "https://image.tmdb.org/t/p/w780";

    @SerializedName("runtime")
    private int runtime;

    @SerializedName("genres")
    private List<Genre> genres;

    @SerializedName("imdb_id")
    private String imdbId;

    /** Minutes; 0 when TMDB has none. */
    public int getRuntime() { return runtime; }
    public String getImdbId() { return imdbId; }

    /**
     * Goes through the inherited getter, since the path field is private to Movie.
     */
    public String getFullBackdropPath() {
        return getBackdropPath() != null ? BACKDROP_BASE_URL + getBackdropPath() : null;
    }

    /**
     * For example "Drama, Crime". No genres gives "N/A".
     */
    public String getGenresString() {
        return Genre.joinNames(genres);
    }
}
