/*
 * Gson data holder for the direct-download reply: Gson fills the private fields by their
 * serialized names, and the getters only read them. A key missing from the reply leaves its field
 * null, so content can be null and so can any entry's streamLink.
 */
package com.app.mlounge.premiumize;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The transfer/directdl reply: one entry per file, with a download link and, when available, a
 * stream link.
 */
public class PremiumizeDirectDlResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("content")
    private List<Content> content;

    public String getStatus() { return status; }
    public List<Content> getContent() { return content; }

    /**
     * One file of the reply; the nested class is static, so Gson can build it without an outer
     * instance.
     */
    public static class Content {
        @SerializedName("path")
        private String path;

        @SerializedName("link")
        private String link;

        @SerializedName("stream_link")
        private String streamLink;

        public String getPath() { return path; }
        public String getLink() { return link; }
        public String getStreamLink() { return streamLink; }
    }
}
