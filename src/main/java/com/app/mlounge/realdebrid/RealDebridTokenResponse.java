/*
 * Gson data holder whose getters only read what Gson filled in by serialized name. Callers read
 * the client pair after the credentials call and the token fields after the token call, and must
 * treat the other group as absent.
 */
package com.app.mlounge.realdebrid;

import com.google.gson.annotations.SerializedName;

/**
 * Serves two replies: device/credentials fills client_id and client_secret, oauth/v2/token fills
 * the token fields. Fields the reply lacks stay null, and expires_in (seconds) reads as 0.
 */
public class RealDebridTokenResponse {
    @SerializedName("client_id")
    private String clientId;

    @SerializedName("client_secret")
    private String clientSecret;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * A primitive int, so a missing key cannot be told apart from a reply that really says 0.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    public String getClientId() { return clientId; }
    public String getClientSecret() { return clientSecret; }
    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public String getTokenType() { return tokenType; }
    public int getExpiresIn() { return expiresIn; }
}
