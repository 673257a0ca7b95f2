/*
 * Carries the key of a lookup, fixed at construction, and optional details that setters fill in
 * before the query is handed to providers. tmdbId and mediaType are final; every other field
 * starts null and stays null unless set, so readers must treat each one as possibly absent.
 */
package com.sysalin.api.models;

/**
 * What to look up: an id with its media type ("movie", "tv", "anime" or "adult") plus the details
 * some providers need. For movies and TV the id is a TMDB id; anime passes the episode id and adult
 * the video id in its place. One instance is read by all providers at once and is not changed by
 * them.
 */
public class SearchQuery {
    private final String tmdbId;
    private final String mediaType;
    private String title;
    private String episodeId;
    private Integer year;
    private String imdbId;
    /**
     * Season and episode are boxed, so null means not given, which is distinct from 0.
     */
    private Integer season;
    private Integer episode;

    public SearchQuery(String tmdbId, String mediaType) {
        this.tmdbId = tmdbId;
        this.mediaType = mediaType;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * 0 when the year is unknown.
     */
    public void setYear(Integer year) {
        this.year = year;
    }

    public String getImdbId() {
        return imdbId;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }
}
