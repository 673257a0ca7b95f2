// STAND-IN for the 4KHDHub site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the 4KHDHub site scraper (https://4khdhub.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class FourKHDHubProvider extends EmbedSiteProvider {
    public FourKHDHubProvider(NetworkClient networkClient) {
        super(networkClient, "4KHDHub", "https://4khdhub.example");
    }
}
