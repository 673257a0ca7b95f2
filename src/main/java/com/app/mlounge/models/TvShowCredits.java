/*
 * Gson target exposing the cast list through one getter, using the same Cast entries as movie
 * credits.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB tv/{id}/credits payload, in TMDB's billing order. cast is null when the key is absent.
 */
public class TvShowCredits {
    @SerializedName("cast")
    private List<Cast> cast;

    public List<Cast> getCast() { return cast; }
}
