/*
 * Gson data holder for the account reply; the getters only read what Gson filled in by serialized
 * name. expiration is kept as the raw string and must be parsed before any date comparison.
 */
package com.app.mlounge.realdebrid;

import com.google.gson.annotations.SerializedName;

/**
 * The rest/1.0/user reply. type is "premium" or "free"; expiration is an ISO 8601 date string.
 */
public class RealDebridUserInfo {
    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    /**
     * A missing key reads as 0.
     */
    @SerializedName("points")
    private int points;

    @SerializedName("type")
    private String type;

    @SerializedName("expiration")
    private String expiration;

    public String getUsername() { return username; }
    public String getEmail() { return email; }
    public int getPoints() { return points; }
    public String getType() { return type; }
    public String getExpiration() { return expiration; }
}
