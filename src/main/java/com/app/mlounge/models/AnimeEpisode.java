/*
 * Gson target for one entry of the episode list, read through plain getters.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * One episode of an anime. episodeId is the id the source lookup needs, for example
 * "steinsgate-3?ep=213"; number is the episode's position, starting at 1.
 */
public class AnimeEpisode {
    /**
     * A missing number leaves 0, which falls outside the range starting at 1.
     */
    @SerializedName("number")
    private int number;

    @SerializedName("title")
    private String title;

    @SerializedName("episodeId")
    private String episodeId;

    /**
     * A missing isFiller key leaves false, the same as a regular episode.
     */
    @SerializedName("isFiller")
    private boolean filler;

    public int getNumber() { return number; }
    public String getTitle() { return title; }
    public String getEpisodeId() { return episodeId; }
    public boolean isFiller() { return filler; }
}
