/*
 * Gson target for a season. episodes keeps TMDB's order and is null when the key is absent.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB tv/{id}/season/{n} payload; only its episode list is used.
 */
public class SeasonDetails {
    @SerializedName("episodes")
    private List<Episode> episodes;

    public List<Episode> getEpisodes() { return episodes; }
}
