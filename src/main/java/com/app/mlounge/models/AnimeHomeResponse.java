/*
 * Gson target for the anime home-page feed: a status code plus one data block holding a genre list
 * and four themed anime lists. isSuccess checks the status carried inside the JSON body, separate
 * from the HTTP result.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnimeHomeResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private AnimeHomeData data;

    /**
     * Only a body status of exactly 200 counts as success. A missing status field leaves the int
     * at 0, so it returns false.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public AnimeHomeData getData() { return data; }
    public void setData(AnimeHomeData data) { this.data = data; }

    /**
     * Each list stays null when its JSON key is absent, so callers must check for null before
     * iterating.
     */
    public static class AnimeHomeData {
        @SerializedName("genres")
        private List<String> genres;

        @SerializedName("mostPopularAnimes")
        private List<Anime> mostPopularAnimes;

        @SerializedName("spotlightAnimes")
        private List<Anime> spotlightAnimes;

        @SerializedName("latestEpisodeAnimes")
        private List<Anime> latestEpisodeAnimes;

        @SerializedName("trendingAnimes")
        private List<Anime> trendingAnimes;

        public List<String> getGenres() { return genres; }
        public void setGenres(List<String> genres) { this.genres = genres; }

        public List<Anime> getMostPopularAnimes() { return mostPopularAnimes; }
        public void setMostPopularAnimes(List<Anime> mostPopularAnimes) { this.mostPopularAnimes = mostPopularAnimes; }

        public List<Anime> getSpotlightAnimes() { return spotlightAnimes; }
        public void setSpotlightAnimes(List<Anime> spotlightAnimes) { this.spotlightAnimes = spotlightAnimes; }

        public List<Anime> getLatestEpisodeAnimes() { return latestEpisodeAnimes; }
        public void setLatestEpisodeAnimes(List<Anime> latestEpisodeAnimes) { this.latestEpisodeAnimes = latestEpisodeAnimes; }

        public List<Anime> getTrendingAnimes() { return trendingAnimes; }
        public void setTrendingAnimes(List<Anime> trendingAnimes) { this.trendingAnimes = trendingAnimes; }
    }
}
