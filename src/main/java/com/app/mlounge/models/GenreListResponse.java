/*
 * Gson target holding the genre list in TMDB's order, read through one getter.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB genre/movie/list and genre/tv/list payload. genres is null when the key is absent.
 */
public class GenreListResponse {
    @SerializedName("genres")
    private List<Genre> genres;

    public List<Genre> getGenres() { return genres; }
}
