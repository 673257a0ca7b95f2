/*
 * Gson target for per-country movie release entries, with a certification lookup by country code.
 * The lookup goes through the country entries and their nested release records, and the three
 * fixed-country methods just pass a code to it.
 */
package com.app.mlounge.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReleaseDatesResponse {
    @SerializedName("results")
    private List<ReleaseDate> results;
    
    public List<ReleaseDate> getResults() {
        return results;
    }
    
    public void setResults(List<ReleaseDate> results) {
        this.results = results;
    }
    
    /**
     * Entries are checked in list order. For the first entry whose code matches, its first
     * non-null, non-empty certification is returned; if it has none, later entries with the same
     * code are still tried. Null comes back when nothing matches, and a null countryCode throws.
     * For example, GB releases ["", "15"] give "15".
     */
    public String getCertification(String countryCode) {
        if (results != null) {
            for (ReleaseDate releaseDate : results) {
                if (countryCode.equals(releaseDate.getIso31661())) {
                    List<ReleaseDateInfo> releases = releaseDate.getReleaseDates();
                    if (releases != null && !releases.isEmpty()) {
                        // Get the first certification available
                        for (ReleaseDateInfo release : releases) {
                            if (release.getCertification() != null && !release.getCertification().isEmpty()) {
                                return release.getCertification();
                            }
                        }
                    }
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
