/*
 * Gson target that maps the name key and leaves every other cast field unread.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a TMDB credits cast list; only the name is shown.
 */
public class Cast {
    @SerializedName("name")
    private String name;

    public String getName() { return name; }
}
