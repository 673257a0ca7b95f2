/*
 * Gson walks the nested JSON into a tree of static classes. AnimeDetails holds AnimeInfo and the
 * recommendations, and AnimeInfo splits into AnimeInfoDetails and AnimeMoreInfo. Each character
 * entry pairs an AnimeCharacter with a VoiceActor. Readers go down the chain of getters and must
 * check each level for null, since any object or list may be missing. The stats reuse
 * Anime.Episodes, so episode counts read the same as in list items.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data part of the anime details payload: anime.info (name, poster, description, stats,
 * characters), anime.moreInfo (Japanese title, status, dates, studios, producers, genres, MAL
 * score) and the recommended list. Any part absent from the JSON stays null.
 */
public class AnimeDetails {
    /**
     * The key is "anime", but it holds the info and moreInfo blocks, not a list item.
     */
    @SerializedName("anime")
    private AnimeInfo anime;

    /**
     * Each entry carries its own id, and the list keeps the order the API sends.
     */
    @SerializedName("recommendedAnimes")
    private List<AnimeRecommendation> recommendedAnimes;

    public AnimeInfo getAnime() { return anime; }
    public List<AnimeRecommendation> getRecommendedAnimes() { return recommendedAnimes; }

    /**
     * Only a grouping level: a screen needs both getInfo and getMoreInfo, and either can be null.
     */
    public static class AnimeInfo {
        @SerializedName("info")
        private AnimeInfoDetails info;

        @SerializedName("moreInfo")
        private AnimeMoreInfo moreInfo;

        public AnimeInfoDetails getInfo() { return info; }
        public AnimeMoreInfo getMoreInfo() { return moreInfo; }
    }

    public static class AnimeInfoDetails {
        @SerializedName("name")
        private String name;

        @SerializedName("poster")
        private String poster;

        @SerializedName("description")
        private String description;

        @SerializedName("stats")
        private AnimeStats stats;

        /**
         * Pairs keep the order sent, and a pair may lack either side.
         */
        @SerializedName("charactersVoiceActors")
        private List<CharacterVoiceActor> charactersVoiceActors;

        public String getName() { return name; }
        public String getPoster() { return poster; }
        public String getDescription() { return description; }
        public AnimeStats getStats() { return stats; }
        public List<CharacterVoiceActor> getCharactersVoiceActors() { return charactersVoiceActors; }
    }

    /**
     * Short facts, for example rating "PG-13", quality "HD", type "TV", duration "24m".
     */
    public static class AnimeStats {
        @SerializedName("rating")
        private String rating;

        @SerializedName("quality")
        private String quality;

        @SerializedName("type")
        private String type;

        @SerializedName("duration")
        private String duration;

        /**
         * The same type as in list items, so getTotalEpisodes gives the larger of sub and dub here
         * too.
         */
        @SerializedName("episodes")
        private Anime.Episodes episodes;

        public String getRating() { return rating; }
        public String getQuality() { return quality; }
        public String getType() { return type; }
        public String getDuration() { return duration; }
        public Anime.Episodes getEpisodes() { return episodes; }
    }

    /**
     * studios is one string, while producers and genres are arrays of names.
     */
    public static class AnimeMoreInfo {
        @SerializedName("japanese")
        private String japanese;

        @SerializedName("status")
        private String status;

        @SerializedName("aired")
        private String aired;

        @SerializedName("studios")
        private String studios;

        /**
         * These lists hold names only, with no ids.
         */
        @SerializedName("producers")
        private List<String> producers;

        @SerializedName("genres")
        private List<String> genres;

        /**
         * Kept as text, so turning it into a number needs a guard against non-numeric values.
         */
        @SerializedName("malscore")
        private String malscore;

        public String getJapanese() { return japanese; }
        public String getStatus() { return status; }
        public String getAired() { return aired; }
        public String getStudios() { return studios; }
        public List<String> getProducers() { return producers; }
        public List<String> getGenres() { return genres; }
        public String getMalscore() { return malscore; }
    }

    /**
     * Either half may be missing, so check both before binding.
     */
    public static class CharacterVoiceActor {
        @SerializedName("character")
        private AnimeCharacter character;

        @SerializedName("voiceActor")
        private VoiceActor voiceActor;

        public AnimeCharacter getCharacter() { return character; }
        public VoiceActor getVoiceActor() { return voiceActor; }
    }

    /**
     * cast is the character's role, for example "Main".
     */
    public static class AnimeCharacter {
        /**
         * VoiceActor inherits these three fields, so the same keys map on both sides of a pair.
         */
        @SerializedName("name")
        private String name;

        @SerializedName("cast")
        private String cast;

        /**
         * The character's image, or the actor's image when read through VoiceActor.
         */
        @SerializedName("poster")
        private String poster;

        public String getName() { return name; }
        public String getCast() { return cast; }
        public String getPoster() { return poster; }
    }

    /**
     * The same fields as a character; cast is the actor's language, for example "Japanese".
     */
    public static class VoiceActor extends AnimeCharacter {
    }
}
