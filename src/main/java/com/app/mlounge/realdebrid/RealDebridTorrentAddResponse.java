/*
 * Gson data holder for the add reply; the id is null if the key is absent.
 */
package com.app.mlounge.realdebrid;

import com.google.gson.annotations.SerializedName;

/**
 * The torrents/addMagnet reply; id names the torrent in the later info and selectFiles calls.
 */
public class RealDebridTorrentAddResponse {
    @SerializedName("id")
    private String id;

    public String getId() { return id; }
}
