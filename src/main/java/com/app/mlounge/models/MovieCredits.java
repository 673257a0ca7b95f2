/*
 * Gson fills both lists. getCast hands the cast straight to callers, while getDirector scans the
 * crew.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * TMDB movie/{id}/credits payload: the cast in billing order and the crew, of which only the
 * director is read. Either list is null when its key is absent.
 */
public class MovieCredits {
    @SerializedName("cast")
    private List<Cast> cast;

    @SerializedName("crew")
    private List<Crew> crew;

    public List<Cast> getCast() { return cast; }

    /**
     * The first crew member whose job is "Director", or null.
     */
    public String getDirector() {
        if (crew != null) {
            for (Crew member : crew) {
                // The constant comes first, so a crew member with no job is skipped rather than
                // throwing.
                if ("Director".equals(member.job)) {
                    return member.name;
                }
            }
        }
        // Reached when crew is absent, empty or has no Director entry.
        return null;
    }

    /**
     * An entry of crew; only the name and job are read.
     */
    public static class Crew {
        /**
         * Private with no getters; only getDirector reads these fields, through the enclosing
         * class.
         */
        @SerializedName("name")
        private String name;

        @SerializedName("job")
        private String job;
    }
}
