// STAND-IN for the KMMovies site scraper (not available): fetches its embed page, as EmbedSiteProvider says.
package com.sysalin.api.providers;

import com.sysalin.api.network.NetworkClient;

/**
 * STAND-IN for the KMMovies site scraper (https://kmmovies.example): fetches the site's embed page for
 * the query and returns the media URL found there (paths and page contract: EmbedSiteProvider).
 */
public class KMMoviesProvider extends EmbedSiteProvider {
    public KMMoviesProvider(NetworkClient networkClient) {
        super(networkClient, "KMMovies", "https://kmmovies.example");
    }
}
