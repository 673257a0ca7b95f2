/*
 * Gson data holder for the account reply: Gson fills the fields by their serialized names, and
 * absent numeric keys read as 0. premiumUntil must be multiplied by 1000 for Java millisecond
 * times, and 0.25 in spaceUsed means a quarter is used.
 */
package com.app.mlounge.premiumize;

import com.google.gson.annotations.SerializedName;

/**
 * The account/info reply. status is "success" or "error" (with a message). premium_until is a
 * Unix time in seconds; space_used and limit_used are fractions from 0 to 1.
 */
public class PremiumizeUserInfo {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("premium_until")
    private long premiumUntil;

    @SerializedName("space_used")
    private double spaceUsed;

    @SerializedName("limit_used")
    private double limitUsed;

    /**
     * The constant is compared first, so a reply without status (null) reads as not successful
     * instead of throwing.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getCustomerId() { return customerId; }
    public long getPremiumUntil() { return premiumUntil; }
    public double getSpaceUsed() { return spaceUsed; }
    public double getLimitUsed() { return limitUsed; }
}
