/*
 * Gson fills a movie from list payloads, and the watchlist rebuilds one through the setters, so
 * every field has a getter and setter pair. The image getters return the stored relative path, and
 * only getFullPosterPath adds the base URL. MovieDetails extends this class, so details and list
 * items share these fields.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * A TMDB movie, as a list item and as a watchlist row. The image paths stay TMDB's relative paths
 * (for example "/abc.jpg"); getFullPosterPath builds the absolute w500 URL from one, and gives
 * null when there is no path.
 */
public class Movie {
    /**
     * TMDB paths start with a slash, so the base has none at its end and "/abc.jpg" is simply
     * appended.
     */
    private static final String POSTER_BASE_URL = "https://image.tmdb.org/t/p/w500";

    /**
     * A primitive int, so a missing id reads as 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("overview")
    private String overview;

    @SerializedName("poster_path")
    private String posterPath;

    @SerializedName("backdrop_path")
    private String backdropPath;

    @SerializedName("release_date")
    private String releaseDate;

    /**
     * A missing key leaves 0.0, the same as an unrated movie.
     */
    @SerializedName("vote_average")
    private double voteAverage;

    @SerializedName("vote_count")
    private int voteCount;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getOverview() { return overview; }
    public void setOverview(String overview) { this.overview = overview; }

    public String getPosterPath() { return posterPath; }
    public void setPosterPath(String posterPath) { this.posterPath = posterPath; }

    public String getBackdropPath() { return backdropPath; }
    public void setBackdropPath(String backdropPath) { this.backdropPath = backdropPath; }

    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }

    public double getVoteAverage() { return voteAverage; }
    public void setVoteAverage(double voteAverage) { this.voteAverage = voteAverage; }

    public int getVoteCount() { return voteCount; }
    public void setVoteCount(int voteCount) { this.voteCount = voteCount; }

    /**
     * The URL is built on each call from the current path, so a later setPosterPath changes the
     * result.
     */
    public String getFullPosterPath() {
        return posterPath != null ? POSTER_BASE_URL + posterPath : null;
    }
}
