package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB tv/{id} payload. The full image getters build absolute URLs (posters w500, backdrops w780)
 * and give null for a missing path, so callers can fall back to a placeholder. The two string
 * helpers join the creator and genre names with ", ".
 */
public class TvShowDetails {
    private static final String POSTER_BASE_URL = "https://image.tmdb.org/t/p/w500";
    private static final String BACKDROP_BASE_URL = "https://image.tmdb.org/t/p/w780";

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("overview")
    private String overview;

    @SerializedName("poster_path")
    private String posterPath;

    @SerializedName("backdrop_path")
    private String backdropPath;

    @SerializedName("first_air_date")
    private String firstAirDate;

    @SerializedName("last_air_date")
    private String lastAirDate;

    @SerializedName("vote_average")
    private double voteAverage;

    @SerializedName("vote_count")
    private int voteCount;

    @SerializedName("number_of_seasons")
    private int numberOfSeasons;

    @SerializedName("number_of_episodes")
    private int numberOfEpisodes;

    @SerializedName("genres")
    private List<Genre> genres;

    @SerializedName("created_by")
    private List<Creator> createdBy;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getOverview() { return overview; }
    public String getPosterPath() { return posterPath; }
    public String getBackdropPath() { return backdropPath; }
    public String getFirstAirDate() { return firstAirDate; }
    public String getLastAirDate() { return lastAirDate; }
    public double getVoteAverage() { return voteAverage; }
    public int getVoteCount() { return voteCount; }
    public int getNumberOfSeasons() { return numberOfSeasons; }
    public int getNumberOfEpisodes() { return numberOfEpisodes; }
    public List<Genre> getGenres() { return genres; }

    public String getFullPosterPath() {
        return posterPath != null ? POSTER_BASE_URL + posterPath : null;
    }

    public String getFullBackdropPath() {
        return backdropPath != null ? BACKDROP_BASE_URL + backdropPath : null;
    }

    /**
     * For example "Name A, Name B". No creators gives "N/A".
     */
    public String getCreatedByString() {
        if (createdBy == null || createdBy.isEmpty()) {
            return "N/A";
        }
        StringBuilder names = new StringBuilder();
        for (Creator creator : createdBy) {
            if (names.length() > 0) names.append(", ");
            names.append(creator.name);
        }
        return names.toString();
    }

    /**
     * For example "Drama, Crime". No genres gives "N/A".
     */
    public String getGenresString() {
        if (genres == null || genres.isEmpty()) {
            return "N/A";
        }
        StringBuilder names = new StringBuilder();
        for (Genre genre : genres) {
            if (names.length() > 0) names.append(", ");
            names.append(genre.getName());
        }
        return names.toString();
    }

    /**
     * An entry of created_by; only the name is shown.
     */
    public static class Creator {
        @SerializedName("name")
        private String name;
    }
}
