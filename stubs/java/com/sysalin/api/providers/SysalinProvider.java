// STAND-IN for the Sysalin site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the Sysalin site scraper (https://sysalin.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class SysalinProvider extends EmbedSiteProvider {
    public SysalinProvider(NetworkClient networkClient) {
        super(networkClient, "Sysalin", "https://sysalin.example");
    }
}
