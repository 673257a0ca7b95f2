/*
 * Gson target that wraps the "channels" array of a channel listing; the list is null when the key
 * is absent.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVNowResponse {
    @SerializedName("channels")
    private List<TVNowChannelResponse> channels;

    public List<TVNowChannelResponse> getChannels() {
        return channels;
    }

    public void setChannels(List<TVNowChannelResponse> channels) {
        this.channels = channels;
    }
}
