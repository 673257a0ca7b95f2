/*
 * Plain holder for one live TV channel's name, logo, stream and lookup fields. Its getters replace
 * a missing name, provider, country or category with a fixed label. getFirstLetter and
 * getDisplayName are built on those defaulted getters, for grouping and for display text.
 */
package com.app.mlounge.models;

public class LiveTvChannel {
    private String channelName;
    private String logoUrl;
    private String streamUrl;
    private String provider;
    private String country;
    private String category;
    private Integer pkId;
    private String linksUrl;
    
    // Constructors
    public LiveTvChannel() {}
    
    public LiveTvChannel(String channelName, String logoUrl, String streamUrl, String provider) {
        this.channelName = channelName;
        this.logoUrl = logoUrl;
        this.streamUrl = streamUrl;
        this.provider = provider;
    }
    
    // Getters and Setters
    public String getChannelName() {
        // Never returns null, so the helpers below can use the name without a null check.
        return channelName != null ? channelName : "Unknown Channel";
    }
    
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    
    public String getLogoUrl() {
        return logoUrl;
    }
    
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    
    public String getStreamUrl() {
        return streamUrl;
    }
    
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
    
    public String getProvider() {
        return provider != null ? provider : "Unknown";
    }
    
    public void setProvider(String provider) {
        this.provider = provider;
    }
    
    public String getCountry() {
        return country != null ? country : "Unknown";
    }
    
    public void setCountry(String country) {
        this.country = country;
    }
    
    public String getCategory() {
        return category != null ? category : "General";
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public Integer getPkId() {
        return pkId;
    }
    
    public void setPkId(Integer pkId) {
        this.pkId = pkId;
    }
    
    public String getLinksUrl() {
        return linksUrl;
    }
    
    public void setLinksUrl(String linksUrl) {
        this.linksUrl = linksUrl;
    }
    
    /**
     * The name is upper-cased first, so "bbc one" gives "B". A name starting with a digit or
     * symbol, such as "24 News", goes into the "#" group, as does an empty name.
     */
    public String getFirstLetter() {
        String name = getChannelName();
        if (name != null && !name.isEmpty()) {
            char firstChar = name.toUpperCase().charAt(0);
            return Character.isLetter(firstChar) ? String.valueOf(firstChar) : "#";
        }
        return "#";
    }
    
    public String getDisplayName() {
        String name = getChannelName();
        String country = getCountry();
        // A country stored literally as "Unknown" looks the same as a missing one and is left off,
        // so "News" with country "UK" becomes "News (UK)", but with no country it stays "News".
        if (country != null && !country.equals("Unknown")) {
            return name + " (" + country + ")";
        }
        return name;
    }
}
