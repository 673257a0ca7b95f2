/*
 * Gson fills id and name from genre lists, and the browse screens can also build a genre by hand.
 * joinNames prints any list of objects with a useful toString as one line.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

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
        // Returns null when the name is null.
        return name;
    }

    /**
     * The names (toString) of the items joined with ", ", or "N/A" when there are none; the
     * details screens show genres and creators this way.
     */
    static String joinNames(List<?> items) {
        if (items == null || items.isEmpty()) {
            return "N/A";
        }
        // A null element or a null toString becomes "null" rather than throwing, so [Drama, null]
        // gives "Drama, null".
        return items.stream().map(String::valueOf).collect(Collectors.joining(", "));
    }
}
