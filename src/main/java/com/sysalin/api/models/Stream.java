/*
 * Holds one source's playable details as a mutable bean, with an empty constructor and a getter
 * and setter per field, filled in by providers and changed later by the app. The headers and
 * subtitles fields start as empty collections, so adding to them works without calling a setter. A
 * setter replaces the collection object itself, and the getters return that same object rather
 * than a copy, so changes made through either one are seen by every holder.
 */
package com.sysalin.api.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One playable source found by a provider. Torrent streams carry an info hash (and optionally a
 * file index) instead of a URL until a debrid service resolves them; the app then sets the URL and
 * clears the torrent flag on the same object.
 */
public class Stream {
    private String url;
    private String quality;
    private String provider;
    private String title;
    private String name;
    private String streamType;
    private String language;
    private String size;
    /**
     * Sent by the player with each request; addHeader puts into this map, so a repeated name
     * overwrites the earlier value.
     */
    private Map<String, String> headers = new HashMap<>();
    private List<Subtitle> subtitles = new ArrayList<>();
    /**
     * Marks, together with infoHash and fileIdx, a stream that has no playable URL yet; resolving
     * it sets url and sets this back to false on the same instance.
     */
    private boolean torrent;
    private String infoHash;
    /**
     * Boxed, so null means no index was given, which is distinct from 0.
     */
    private Integer fileIdx;

    public Stream() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "hls", "dash" or "mp4" tell the player the format; null lets it guess from the URL.
     */
    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * HTTP headers the player must send with every request for this stream.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
    }

    public boolean isTorrent() {
        return torrent;
    }

    public void setTorrent(boolean torrent) {
        this.torrent = torrent;
    }

    /**
     * Bare BitTorrent info hash (hex), for torrent streams.
     */
    public String getInfoHash() {
        return infoHash;
    }

    public void setInfoHash(String infoHash) {
        this.infoHash = infoHash;
    }

    /**
     * Index of the video file within the torrent, or null when not specified.
     */
    public Integer getFileIdx() {
        return fileIdx;
    }

    public void setFileIdx(Integer fileIdx) {
        this.fileIdx = fileIdx;
    }
}
