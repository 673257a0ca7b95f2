/*
 * Gson maps each episode of a season payload. Callers read the number, the name and the full still
 * URL.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * A TMDB TV episode from a season payload. getFullStillPath builds the absolute w500 URL of the
 * still, or null when there is none.
 */
public class Episode {
    /**
     * TMDB's still path begins with its own slash, so it is appended with no separator.
     */
    private static final String STILL_BASE_URL = "https://image.tmdb.org/t/p/w500";

    @SerializedName("episode_number")
    private int episodeNumber;

    /**
     * A missing key leaves 0, as does a missing episode number.
     */
    @SerializedName("season_number")
    private int seasonNumber;

    @SerializedName("name")
    private String name;

    @SerializedName("still_path")
    private String stillPath;

    public int getEpisodeNumber() { return episodeNumber; }
    public int getSeasonNumber() { return seasonNumber; }
    public String getName() { return name; }

    public String getFullStillPath() {
        return stillPath != null ? STILL_BASE_URL + stillPath : null;
    }
}
