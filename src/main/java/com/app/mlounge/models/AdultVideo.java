/*
 * Gson maps a video object from either the listing or the details call onto these fields. The
 * getters hand the values on unchanged, except the poster, which is reached through the nested
 * Thumb.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A video of the adult video API (Eporner v2 field names). rate and length_min are strings, for
 * example "4.13" and "12:34"; the poster URL is the src of default_thumb, or null without one.
 * keywords (comma-separated), added ("2025-01-12 18:30:00"), length_sec and thumbs come with the
 * details call and are read by the details screen.
 */
public class AdultVideo {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("length_min")
    private String lengthMin;

    /**
     * A missing views key leaves 0, because Gson keeps the primitive default.
     */
    @SerializedName("views")
    private int views;

    @SerializedName("rate")
    private String rate;

    @SerializedName("default_thumb")
    private Thumb defaultThumb;

    @SerializedName("keywords")
    private String keywords;

    @SerializedName("added")
    private String added;

    /**
     * Also 0 whenever the payload omits length_sec, so only a details payload gives a real length.
     */
    @SerializedName("length_sec")
    private int lengthSec;

    /**
     * null whenever the payload lacks the key, so callers must check it before iterating.
     */
    @SerializedName("thumbs")
    private List<Thumb> thumbs;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getLengthMin() { return lengthMin; }
    public int getViews() { return views; }
    public String getRate() { return rate; }
    public String getKeywords() { return keywords; }
    public String getAdded() { return added; }
    public int getLengthSec() { return lengthSec; }
    public List<Thumb> getThumbs() { return thumbs; }

    /**
     * Unlike the other getters, this one steps into default_thumb, so a missing thumb gives null
     * instead of throwing.
     */
    public String getPosterUrl() {
        return defaultThumb != null ? defaultThumb.src : null;
    }

    /**
     * A thumbnail object; only its image URL is used.
     */
    public static class Thumb {
        @SerializedName("src")
        private String src;

        public String getSrc() { return src; }
    }
}
