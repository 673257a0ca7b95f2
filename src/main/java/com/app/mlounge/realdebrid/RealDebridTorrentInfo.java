/*
 * Gson data holder for torrent info, filled by serialized name. Callers take ids from files to
 * choose what to select, then read links once status shows the torrent is ready.
 */
package com.app.mlounge.realdebrid;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The torrents/info reply. files lists every file of the torrent with its own id; links holds
 * one hoster link per selected file, in file order, once the torrent is ready.
 */
public class RealDebridTorrentInfo {
    @SerializedName("status")
    private String status;

    @SerializedName("files")
    private List<TorrentFile> files;

    /**
     * Indexed by position among the selected files, not by file id: the first link belongs to the
     * first selected file.
     */
    @SerializedName("links")
    private List<String> links;

    public String getStatus() { return status; }
    public List<TorrentFile> getFiles() { return files; }
    public List<String> getLinks() { return links; }

    /**
     * A file of the torrent; its id, which starts at 1, is what selectFiles takes.
     */
    public static class TorrentFile {
        /**
         * A primitive int, so a missing id reads as 0, which never names a real file.
         */
        @SerializedName("id")
        private int id;

        public int getId() { return id; }
    }
}
