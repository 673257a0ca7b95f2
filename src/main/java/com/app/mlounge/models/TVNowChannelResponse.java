/*
 * Gson fills the raw channel fields. toLiveTvChannel is the only way they leave this class, copied
 * into a new LiveTvChannel on every call.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * One channel of the TVNow channel list. toLiveTvChannel gives it the provider "TVNow" and the
 * links URL of its pk_id, which the watchlist and history route replays on; the stream URL itself
 * comes later from that links URL.
 */
public class TVNowChannelResponse {
    private static final String LINKS_BASE_URL = "https://tvnow.to/api/links/";

    /**
     * Integer rather than int, so a missing pk_id stays null instead of 0, and no links URL is
     * built for id 0.
     */
    @SerializedName("pk_id")
    private Integer pkId;

    @SerializedName("name")
    private String name;

    @SerializedName("logo")
    private String logo;

    @SerializedName("country")
    private String country;

    @SerializedName("category")
    private String category;

    /**
     * For example pk_id 42 gives the links URL "https://tvnow.to/api/links/42". Without a pk_id
     * both stay null.
     */
    public LiveTvChannel toLiveTvChannel() {
        LiveTvChannel channel = new LiveTvChannel(name, logo, null, "TVNow");
        channel.setCountry(country);
        channel.setCategory(category);
        channel.setPkId(pkId);
        channel.setLinksUrl(pkId != null ? LINKS_BASE_URL + pkId : null);
        return channel;
    }
}
