/*
 * Holds one subtitle track's language, URL, display label and MIME type, and is Serializable so it
 * can be passed or stored whole. The MIME type is inferred from the URL's file extension, either
 * in the three-argument constructor or on the first setUrl call while no type is set. setMimeType
 * can override the inferred type at any time.
 */
package com.sysalin.api.models;

import java.io.Serializable;

public class Subtitle implements Serializable {
    private String language;
    private String url;
    private String label;
    private String mimeType;

    public Subtitle() {
    }

    public Subtitle(String language, String url, String label) {
        this.language = language;
        this.url = url;
        this.label = label;
        this.mimeType = detectMimeType(url);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // A type is only filled in when none is set, so an explicit setMimeType survives later URL
        // changes, and a Subtitle built with the no-arg constructor still gets a detected type.
        if (this.mimeType == null) {
            this.mimeType = detectMimeType(url);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Matches only the lower-cased suffix, so "clip.SRT" gives application/x-subrip, while
     * "a.srt?x=1" matches no case and falls back to text/vtt, as null does.
     */
    private String detectMimeType(String url) {
        if (url == null) {
            return "text/vtt";
        }
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.endsWith(".vtt")) {
            return "text/vtt";
        } else if (lowerUrl.endsWith(".srt")) {
            return "application/x-subrip";
        } else if (lowerUrl.endsWith(".ass") || lowerUrl.endsWith(".ssa")) {
            return "text/x-ssa";
        } else if (lowerUrl.endsWith(".ttml")) {
            return "application/ttml+xml";
        }
        return "text/vtt"; // Default
    }

    @Override
    public String toString() {
        return "Subtitle{" +
                "language='" + language + '\'' +
                ", label='" + label + '\'' +
                ", url='" + url + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
