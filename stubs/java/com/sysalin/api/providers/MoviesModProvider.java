// STAND-IN for the MoviesMod site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the MoviesMod site scraper (https://moviesmod.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class MoviesModProvider extends EmbedSiteProvider {
    public MoviesModProvider(NetworkClient networkClient) {
        super(networkClient, "MoviesMod", "https://moviesmod.example");
    }
}
