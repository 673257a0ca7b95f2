/*
 * Gson data holder for the folder listing: Gson fills the fields by their serialized names, and a
 * key missing from the reply leaves its field null. Callers tell files from folders by comparing
 * type with "file" before they read link or streamLink.
 */
package com.app.mlounge.premiumize;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The folder/list reply. Each item's type is "file" or "folder"; only files carry links.
 */
public class PremiumizeFolderListResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("content")
    private List<FolderItem> content;

    public String getStatus() { return status; }
    public List<FolderItem> getContent() { return content; }

    /**
     * Static, so Gson can build each item on its own; name is the only field that both kinds of
     * item carry.
     */
    public static class FolderItem {
        @SerializedName("name")
        private String name;

        @SerializedName("type")
        private String type;

        @SerializedName("link")
        private String link;

        @SerializedName("stream_link")
        private String streamLink;

        public String getName() { return name; }
        public String getType() { return type; }
        public String getLink() { return link; }
        public String getStreamLink() { return streamLink; }
    }
}
