/*
 * Callers check isSuccess, then read the page from getData, which is null when the body has no
 * data key.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped page of anime search results, in the same {status, data} envelope as the home
 * payload. hasNextPage tells the browse grid whether another page exists.
 */
public class AnimeSearchResponse {
    /**
     * A missing status leaves 0, so isSuccess gives false.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private SearchData data;

    /**
     * Only exactly 200 counts, as for the home payload.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public SearchData getData() { return data; }

    /**
     * animes is null when the key is absent.
     */
    public static class SearchData {
        @SerializedName("animes")
        private List<Anime> animes;

        /**
         * A missing key leaves false, which reads as there being no further page.
         */
        @SerializedName("hasNextPage")
        private boolean hasNextPage;

        public List<Anime> getAnimes() { return animes; }
        public boolean hasNextPage() { return hasNextPage; }
    }
}
