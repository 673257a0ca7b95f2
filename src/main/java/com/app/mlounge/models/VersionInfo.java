/*
 * Immutable holder for one version record: the version number, its changelog text and an update
 * URL, all set once in a constructor. The two-argument constructor delegates to the three-argument
 * one, so the fields are assigned in one place only.
 */
package com.app.mlounge.models;

/**
 * The update server's version record (keys "Version", "Changelog", "UpdateURL", read with
 * org.json by App). The changelog dialog builds one without an update URL, which is then null.
 */
public class VersionInfo {
    private final int version;
    private final String changelog;
    private final String updateURL;

    public VersionInfo(int version, String changelog, String updateURL) {
        this.version = version;
        this.changelog = changelog;
        this.updateURL = updateURL;
    }

    /**
     * Callers that read getUpdateURL from an object built here get null and must handle it.
     */
    public VersionInfo(int version, String changelog) {
        this(version, changelog, null);
    }

    public int getVersion() { return version; }
    public String getChangelog() { return changelog; }
    public String getUpdateURL() { return updateURL; }
}
