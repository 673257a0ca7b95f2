/*
 * Gson target for per-country TV content ratings, with a lookup by country code that the three
 * fixed-country methods call.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvContentRatingsResponse {
    @SerializedName("results")
    private List<TvContentRating> results;
    
    public List<TvContentRating> getResults() {
        return results;
    }
    
    public void setResults(List<TvContentRating> results) {
        this.results = results;
    }
    
    /**
     * Returns the rating of the first entry whose code matches, even if that rating is null or
     * empty, and does not look further. This differs from the release-date lookup, which skips
     * blank values. A null countryCode throws.
     */
    public String getCertification(String countryCode) {
        if (results != null) {
            for (TvContentRating rating : results) {
                if (countryCode.equals(rating.getIso31661())) {
                    return rating.getRating();
                }
            }
        }
        return null;
    }
    
    public String getUSCertification() {
        return getCertification("US");
    }
    
    public String getUKCertification() {
        return getCertification("GB");
    }
    
    public String getDECertification() {
        return getCertification("DE");
    }
}
