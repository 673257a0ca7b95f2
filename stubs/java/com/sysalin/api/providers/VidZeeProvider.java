// STAND-IN for the VidZee site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the VidZee site scraper (https://vidzee.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class VidZeeProvider extends EmbedSiteProvider {
    public VidZeeProvider(NetworkClient networkClient) {
        super(networkClient, "VidZee", "https://vidzee.example");
    }
}
