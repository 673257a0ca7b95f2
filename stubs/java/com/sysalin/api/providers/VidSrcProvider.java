// STAND-IN for the VidSrc site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the VidSrc site scraper (https://vidsrc.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class VidSrcProvider extends EmbedSiteProvider {
    public VidSrcProvider(NetworkClient networkClient) {
        super(networkClient, "VidSrc", "https://vidsrc.example");
    }
}
