/*
 * Gson target for stream link lookups, nested as links, then each link's list of url items, and
 * each item pairs a stream address with the User-Agent to send.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVNowLinkResponse {
    @SerializedName("links")
    private List<TVNowLink> links;

    public List<TVNowLink> getLinks() {
        return links;
    }

    public void setLinks(List<TVNowLink> links) {
        this.links = links;
    }

    public static class TVNowLink {
        @SerializedName("url")
        private List<TVNowUrlItem> url;

        public List<TVNowUrlItem> getUrl() {
            return url;
        }

        public void setUrl(List<TVNowUrlItem> url) {
            this.url = url;
        }
    }

    public static class TVNowUrlItem {
        @SerializedName("Link")
        private String link;

        /**
         * The JSON key contains a hyphen, which a Java field name cannot hold, so the mapping must
         * stay on this annotation.
         */
        @SerializedName("User-Agent")
        private String userAgent;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }
}
