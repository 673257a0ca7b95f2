/*
 * Gson maps the nested data object. Callers read getData first, then the source and each header,
 * and any of these may be null.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

/**
 * The DDL link API's answer for a channel's links URL: the stream source and the headers the
 * player must send with it. Any field absent from the JSON stays null.
 */
public class DDLLinkResponse {
    /**
     * The whole answer is null when the body lacks data, before any field can be checked.
     */
    @SerializedName("data")
    private DDLLinkData data;

    public DDLLinkData getData() { return data; }

    public static class DDLLinkData {
        @SerializedName("source")
        private String source;

        @SerializedName("referer")
        private String referer;

        @SerializedName("origin")
        private String origin;

        /**
         * Maps the snake_case key user_agent onto a camelCase field.
         */
        @SerializedName("user_agent")
        private String userAgent;

        public String getSource() { return source; }
        public String getReferer() { return referer; }
        public String getOrigin() { return origin; }
        public String getUserAgent() { return userAgent; }
    }
}
