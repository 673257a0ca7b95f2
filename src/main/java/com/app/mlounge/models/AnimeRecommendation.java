/*
 * Gson target with read-only getters. Its fields mirror an Anime list item, but it has no setters
 * and no display-title fallback.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of recommendedAnimes in the anime details payload.
 */
public class AnimeRecommendation {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("poster")
    private String poster;

    @SerializedName("type")
    private String type;

    /**
     * Shares Anime.Episodes, so the total comes from the larger of sub and dub.
     */
    @SerializedName("episodes")
    private Anime.Episodes episodes;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPoster() { return poster; }
    public String getType() { return type; }
    public Anime.Episodes getEpisodes() { return episodes; }
}
