/*
 * Holds the JSON reply to the device-code request that starts login. Gson fills each field from
 * its serialized name, and RealDebridManager passes the whole object to its AuthCallback; its
 * device code is then what pollDeviceCredentials needs.
 */
package com.app.mlounge.realdebrid;

import com.google.gson.annotations.SerializedName;

public class RealDebridAuthResponse {
    @SerializedName("device_code")
    private String deviceCode;

    @SerializedName("user_code")
    private String userCode;

    @SerializedName("interval")
    private int interval;

    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("verification_url")
    private String verificationUrl;

    @SerializedName("direct_verification_url")
    private String directVerificationUrl;

    public String getDeviceCode() { return deviceCode; }
    public String getUserCode() { return userCode; }
    public int getInterval() { return interval; }
    public int getExpiresIn() { return expiresIn; }
    public String getVerificationUrl() { return verificationUrl; }
    public String getDirectVerificationUrl() { return directVerificationUrl; }
}
