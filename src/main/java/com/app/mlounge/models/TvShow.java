/*
 * Gson fills a show from list payloads, and the watchlist rebuilds one through the setters, so
 * each field has a matching getter and setter. Only two getters derive values: getFullPosterPath
 * prefixes the base URL, and getDisplayYear cuts the year from the first air date. TvShowDetails
 * extends this class, so details payloads share these fields and helpers.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * A TMDB TV show, as a list item (similar shows) and as a watchlist row. The image paths stay
 * TMDB's relative paths; getFullPosterPath builds the absolute w500 URL, or null without a path.
 */
public class TvShow {
    /**
     * The stored path begins with a slash, so it is appended as it is.
     */
    private static final String POSTER_BASE_URL = "https://image.tmdb.org/t/p/w500";

    /**
     * A missing key reads as 0.
     */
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

    /**
     * 0.0 when the key is absent.
     */
    @SerializedName("vote_average")
    private double voteAverage;

    @SerializedName("vote_count")
    private int voteCount;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getOverview() { return overview; }
    public void setOverview(String overview) { this.overview = overview; }

    public String getPosterPath() { return posterPath; }
    public void setPosterPath(String posterPath) { this.posterPath = posterPath; }

    public String getBackdropPath() { return backdropPath; }
    public void setBackdropPath(String backdropPath) { this.backdropPath = backdropPath; }

    public String getFirstAirDate() { return firstAirDate; }
    public void setFirstAirDate(String firstAirDate) { this.firstAirDate = firstAirDate; }

    public double getVoteAverage() { return voteAverage; }
    public void setVoteAverage(double voteAverage) { this.voteAverage = voteAverage; }

    public int getVoteCount() { return voteCount; }
    public void setVoteCount(int voteCount) { this.voteCount = voteCount; }

    /**
     * Built on every call from the current path, so setPosterPath changes the result.
     */
    public String getFullPosterPath() {
        return posterPath != null ? POSTER_BASE_URL + posterPath : null;
    }

    /**
     * The first four characters of the first air date, as the movie list shows a release year:
     * "2011-04-17" gives "2011", and a missing or empty date gives "N/A".
     */
    public String getDisplayYear() {
        // An empty string counts as missing, since substring would otherwise give an empty year.
        if (firstAirDate != null && !firstAirDate.isEmpty()) {
            // Math.min guards dates shorter than four characters, so "201" gives "201" instead of
            // throwing.
            return firstAirDate.substring(0, Math.min(4, firstAirDate.length()));
        }
        return "N/A";
    }
}
