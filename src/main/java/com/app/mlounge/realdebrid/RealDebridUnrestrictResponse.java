package com.app.mlounge.realdebrid;

import com.google.gson.annotations.SerializedName;

/**
 * The unrestrict/link reply; download is the direct URL that gets played.
 */
public class RealDebridUnrestrictResponse {
    /**
     * Null if the reply has no "download" key.
     */
    @SerializedName("download")
    private String download;

    public String getDownload() { return download; }
}
