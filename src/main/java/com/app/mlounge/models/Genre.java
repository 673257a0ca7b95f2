package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A TMDB genre. Serializable because genre lists travel in a Bundle, and toString gives the name
 * because the filter dialogs hand genres straight to an ArrayAdapter.
 */
public class Genre implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
    /** Lets the browse screens make the "All Genres" entry, whose id stays 0. */
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name;
    }
}
