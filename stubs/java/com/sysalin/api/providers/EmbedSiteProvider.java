// STAND-IN: shared base of the seven stand-in site scrapers in this folder; the real scrapers are not available.
package com.sysalin.api.providers;

import android.util.Log;

import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.network.NetworkClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN: shared base of the seven stand-in site scrapers (SysalinProvider, VidZeeProvider,
 * VidSrcProvider, UHDMoviesProvider, MoviesModProvider, FourKHDHubProvider, KMMoviesProvider).
 * The real scrapers are not available; each stand-in fetches its site's embed page for the query,
 * as VixsrcProvider does, and returns the media URL found there.
 *
 * <p>Contract for the stand-in server, per site host (e.g. https://sysalin.example):
 * <ul>
 *   <li>movie: GET {host}/embed/movie/{tmdbId}</li>
 *   <li>tv: GET {host}/embed/tv/{tmdbId}/{season}/{episode}</li>
 * </ul>
 * The request sends an HTML Accept header and a browser User-Agent. A 2xx answer is an HTML page
 * naming the media as an absolute http(s) URL in single or double quotes (e.g.
 * {@code <source src="https://sysalin.example/media/550/master.m3u8">}); the first URL whose path
 * ends in .m3u8 or .mp4 (a query string may follow) is used. One stream results: type "hls" for
 * .m3u8, else "mp4", with Referer = the embed page URL and Origin = {host}. A non-2xx answer or a
 * page with no such URL gives no stream.
 */
public abstract class EmbedSiteProvider implements StreamProvider {
    private static final String TAG = "EmbedSiteProvider";
    private static final Pattern MEDIA_URL_PATTERN =
            Pattern.compile("[\"'](https?://[^\"'\\s]+?\\.(m3u8|mp4)(?:\\?[^\"'\\s]*)?)[\"']");

    private final NetworkClient networkClient;
    private final String name;
    private final String baseUrl;

    protected EmbedSiteProvider(NetworkClient networkClient, String name, String baseUrl) {
        this.networkClient = networkClient;
        this.name = name;
        this.baseUrl = baseUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean supportsMediaType(String mediaType) {
        return "movie".equals(mediaType) || "tv".equals(mediaType);
    }

    @Override
    public List<Stream> getStreams(SearchQuery query) {
        List<Stream> streams = new ArrayList<>();

        try {
            String embedUrl;
            if ("movie".equals(query.getMediaType())) {
                embedUrl = baseUrl + "/embed/movie/" + query.getTmdbId();
            } else {
                embedUrl = baseUrl + "/embed/tv/" + query.getTmdbId() + "/" + query.getSeason() + "/" + query.getEpisode();
            }

            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            String html = networkClient.getWithHeaders(embedUrl, headers);
            if (html == null || html.isEmpty()) {
                Log.e(TAG, name + ": failed to fetch embed page");
                return streams;
            }

            Matcher matcher = MEDIA_URL_PATTERN.matcher(html);
            if (!matcher.find()) {
                Log.e(TAG, name + ": no media URL found");
                return streams;
            }

            Stream stream = new Stream();
            stream.setUrl(matcher.group(1));
            stream.setQuality("Auto");
            stream.setProvider(name);
            stream.setTitle(query.getTitle());
            stream.setName(name + " Stream");
            stream.setStreamType("m3u8".equals(matcher.group(2)) ? "hls" : "mp4");
            stream.addHeader("Referer", embedUrl);
            stream.addHeader("Origin", baseUrl);
            streams.add(stream);
        } catch (Exception e) {
            Log.e(TAG, name + ": error fetching streams: " + e.getMessage(), e);
        }

        return streams;
    }
}
