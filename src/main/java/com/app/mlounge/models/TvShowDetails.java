/*
 * Gson fills both the inherited TvShow fields and the extra ones from a single payload.
 * getGenresString and getCreatedByString pass their lists to Genre.joinNames, which relies on each
 * element's toString.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB tv/{id} payload: the list fields of TvShow plus the last air date, season and episode
 * counts, genres and creators. The backdrop getter builds an absolute w780 URL, or null for a
 * missing path, so callers can fall back to a placeholder. The two string helpers join the
 * creator and genre names with ", ".
 */
public class TvShowDetails extends TvShow {
    private static final String BACKDROP_BASE_URL = "https://image.tmdb.org/t/p/w780";

    @SerializedName("last_air_date")
    private String lastAirDate;

    /**
     * Primitive counts, so a missing key leaves 0.
     */
    @SerializedName("number_of_seasons")
    private int numberOfSeasons;

    @SerializedName("number_of_episodes")
    private int numberOfEpisodes;

    @SerializedName("genres")
    private List<Genre> genres;

    @SerializedName("created_by")
    private List<Creator> createdBy;

    public String getLastAirDate() { return lastAirDate; }
    public int getNumberOfSeasons() { return numberOfSeasons; }
    public int getNumberOfEpisodes() { return numberOfEpisodes; }
    /**
     * The raw list, which unlike getGenresString may be null.
     */
    public List<Genre> getGenres() { return genres; }

    /**
     * Goes through the inherited getter, since the path field is private to TvShow.
     */
    public String getFullBackdropPath() {
        return getBackdropPath() != null ? BACKDROP_BASE_URL + getBackdropPath() : null;
    }

    /**
     * For example "Name A, Name B". No creators gives "N/A".
     */
    public String getCreatedByString() {
        return Genre.joinNames(createdBy);
    }

    /**
     * For example "Drama, Crime". No genres gives "N/A".
     */
    public String getGenresString() {
        return Genre.joinNames(genres);
    }

    /**
     * An entry of created_by; only the name is shown.
     */
    public static class Creator {
        /**
         * This field has no getter, so toString is its only way out.
         */
        @SerializedName("name")
        private String name;

        /**
         * joinNames calls String.valueOf on each creator and lands here, so a creator without a
         * name prints as "null".
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
