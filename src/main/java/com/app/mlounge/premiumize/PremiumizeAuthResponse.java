/*
 * Holds a device-code authorization reply that Gson fills from the JSON keys code, user_code,
 * verification_uri, expires_in and interval; getters expose each value read-only.
 */
package com.app.mlounge.premiumize;

import com.google.gson.annotations.SerializedName;

public class PremiumizeAuthResponse {

    @SerializedName("code")
    private String deviceCode;

    @SerializedName("user_code")
    private String userCode;

    @SerializedName("verification_uri")
    private String verificationUrl;

    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("interval")
    private int interval;

    // Getters
    public String getDeviceCode() { return deviceCode; }
    public String getUserCode() { return userCode; }
    public String getVerificationUrl() { return verificationUrl; }
    public int getExpiresIn() { return expiresIn; }
    public int getInterval() { return interval; }

    // Helper method to get the full verification URL with the user code
    public String getDirectVerificationUrl() {
        // Adds the user code as a query parameter, so the URL must not already carry a query; if
        // either field is null, the text "null" appears in the result.
        return verificationUrl + "?code=" + userCode;
    }
}
