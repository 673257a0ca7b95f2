package com.app.mlounge.premiumize;

import com.google.gson.annotations.SerializedName;

/**
 * The transfer/create reply; id is then looked up in the transfer list.
 */
public class PremiumizeTransferResponse {
    /**
     * Filled by Gson from the reply's "id" key; null if the key is absent.
     */
    @SerializedName("id")
    private String id;

    public String getId() { return id; }
}
