/*
 * Gson fills an instance from an anime list payload, while the watchlist builds one through the
 * setters. Both paths feed the same getters, so a list adapter reads either kind alike. Only id,
 * name, rating, poster and episodes have setters, so jname and type stay null on a watchlist row.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * An anime list item of the anime API, and an anime watchlist row. The poster is one value that
 * the watchlist writes with setPoster and the list reads with getPosterUrl. The display title is
 * the name, or the Japanese name when the name is missing.
 */
public class Anime {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("jname")
    private String jname;

    @SerializedName("poster")
    private String poster;

    @SerializedName("type")
    private String type;

    @SerializedName("rating")
    private String rating;

    @SerializedName("episodes")
    private Episodes episodes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /**
     * An empty name counts as missing too: name "" with jname "abc" gives "abc". With both
     * missing, the result is null.
     */
    public String getDisplayTitle() {
        return name != null && !name.isEmpty() ? name : jname;
    }

    public String getType() { return type; }

    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }

    public String getPosterUrl() { return poster; }
    public void setPoster(String poster) { this.poster = poster; }

    public Episodes getEpisodes() { return episodes; }
    public void setEpisodes(Episodes episodes) { this.episodes = episodes; }

    /**
     * Counts of subbed and dubbed episodes. A null count in the JSON reads as 0.
     */
    public static class Episodes {
        @SerializedName("sub")
        private int sub;

        @SerializedName("dub")
        private int dub;

        /**
         * Only sub can be set, so a hand-built Episodes keeps dub at 0.
         */
        public void setSub(int sub) { this.sub = sub; }

        /**
         * The larger of the two counts, so sub 12 with dub 8 gives 12, and a watchlist row, which
         * restores only sub, gives back the total it stored.
         */
        public int getTotalEpisodes() {
            // Equal counts give that count, and two absent counts give 0.
            return Math.max(sub, dub);
        }
    }
}
