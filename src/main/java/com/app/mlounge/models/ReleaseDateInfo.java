/*
 * Gson target that keeps only the certification of each release, for example "PG-13".
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * One release within a country; TMDB sends an empty certification when there is none.
 */
public class ReleaseDateInfo {
    @SerializedName("certification")
    private String certification;

    public String getCertification() { return certification; }
}
