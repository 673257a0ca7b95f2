/*
 * Gson fills status and data. Callers check isSuccess, then walk getData and getEpisodes, and
 * either of those may be null.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the episode list, {"status":200,"data":{"episodes":[...]}}. Success is read from
 * the status field inside the body, as for AnimeHomeResponse.
 */
public class AnimeEpisodesResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private EpisodesData data;

    /**
     * Only exactly 200 counts; a missing status reads as 0, which gives false.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public EpisodesData getData() { return data; }

    /**
     * episodes keeps the order sent and is null when the key is absent.
     */
    public static class EpisodesData {
        @SerializedName("episodes")
        private List<AnimeEpisode> episodes;

        public List<AnimeEpisode> getEpisodes() { return episodes; }
    }
}
