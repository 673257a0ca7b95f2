// STAND-IN for the UHDMovies site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the UHDMovies site scraper (https://uhdmovies.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class UHDMoviesProvider extends EmbedSiteProvider {
    public UHDMoviesProvider(NetworkClient networkClient) {
        super(networkClient, "UHDMovies", "https://uhdmovies.example");
    }
}
