/*
 * Looks up torrent streams for a movie or TV episode by IMDb id in the add-on's JSON, and maps
 * each entry that has an info hash to a torrent Stream. getStreams checks the debrid checker first
 * and builds the URL from the media type. It then reads each entry's name and title strings, from
 * which findQuality and the size pattern pull display labels. getString turns absent and JSON-null
 * fields into null, so the loop tests both the same way.
 */
package com.sysalin.api.providers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.network.NetworkClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Torrent streams for movies and TV episodes from the Torrentio stream add-on (Stremio add-on
 * protocol), looked up by IMDb id. The streams carry the info hash and file index only; the app
 * resolves them through Real-Debrid or Premiumize, so this provider answers only while the
 * checker reports a logged-in debrid account.
 */
public class TorrentioProvider implements StreamProvider {
    private static final String TAG = "TorrentioProvider";
    private static final String BASE_URL = "https://torrentio.strem.fun";
    /**
     * Matches whole-word resolution tags in any case. find returns the leftmost tag in the text,
     * whatever the order of the alternatives.
     */
    private static final Pattern QUALITY_PATTERN = Pattern.compile("(?i)\\b(2160p|1440p|1080p|720p|576p|480p|4k)\\b");
    /**
     * A number with optional decimals, optional spaces and an upper-case KB, MB, GB or TB unit. In
     * "seeders 12, 4.2 GB", "12" has no unit, so the match is "4.2 GB".
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+(?:\\.\\d+)?\\s*[KMGT]B)");

    /**
     * Tells the provider whether a debrid account that can resolve torrents is logged in.
     */
    public interface TorrentChecker {
        boolean isRealDebridLoggedIn();
        boolean isPremiumizeLoggedIn();
    }

    private final NetworkClient networkClient;
    private final TorrentChecker checker;
    private final Gson gson;

    public TorrentioProvider(NetworkClient networkClient, TorrentChecker checker) {
        this.networkClient = networkClient;
        this.checker = checker;
        this.gson = new Gson();
    }

    @Override
    public String getName() {
        return "Torrentio";
    }

    @Override
    public boolean supportsMediaType(String mediaType) {
        return "movie".equals(mediaType) || "tv".equals(mediaType);
    }

    /**
     * Requests /stream/movie/{imdb}.json or /stream/series/{imdb}:{season}:{episode}.json and turns
     * every entry with an info hash into a torrent stream. Empty when no debrid account is logged
     * in or the query has no IMDb id.
     */
    @Override
    public List<Stream> getStreams(SearchQuery query) {
        List<Stream> streams = new ArrayList<>();

        // A null checker counts as no account. Either debrid login is enough.
        if (checker == null || !(checker.isRealDebridLoggedIn() || checker.isPremiumizeLoggedIn())) {
            return streams;
        }
        String imdbId = query.getImdbId();
        if (imdbId == null || imdbId.isEmpty()) {
            return streams;
        }

        try {
            String url;
            // Any media type other than "tv", null included, is requested as a movie. Season and
            // episode are appended as given: tt0000001, season 2, episode 5 gives
            // series/tt0000001:2:5.json.
            if ("tv".equals(query.getMediaType())) {
                url = BASE_URL + "/stream/series/" + imdbId + ":" + query.getSeason() + ":" + query.getEpisode() + ".json";
            } else {
                url = BASE_URL + "/stream/movie/" + imdbId + ".json";
            }

            String response = networkClient.get(url);
            if (response == null || response.isEmpty()) {
                Log.e(TAG, "Failed to fetch Torrentio streams");
                return streams;
            }

            JsonObject json = gson.fromJson(response, JsonObject.class);
            // A missing or non-array streams field is treated as no results, not as an error.
            JsonArray items = json.has("streams") && json.get("streams").isJsonArray()
                    ? json.getAsJsonArray("streams") : new JsonArray();

            for (JsonElement element : items) {
                // A non-object entry throws here, and the catch returns the streams gathered so
                // far.
                JsonObject item = element.getAsJsonObject();
                String infoHash = getString(item, "infoHash");
                if (infoHash == null || infoHash.isEmpty()) {
                    continue;
                }
                // "name" is "Torrentio\n<quality>", "title" is "<release name>\n<seeders, size, source>".
                String name = getString(item, "name");
                String title = getString(item, "title");

                Stream stream = new Stream();
                stream.setTorrent(true);
                stream.setInfoHash(infoHash);
                // fileIdx is optional. When it is absent or null, the Stream keeps its default.
                if (item.has("fileIdx") && !item.get("fileIdx").isJsonNull()) {
                    stream.setFileIdx(item.get("fileIdx").getAsInt());
                }
                stream.setProvider(getName());
                stream.setQuality(findQuality(name, title));
                if (name != null) {
                    // Newlines become spaces, so "Torrentio\n1080p" displays as "Torrentio 1080p".
                    stream.setName(name.replace('\n', ' '));
                }
                if (title != null) {
                    String[] lines = title.split("\n");
                    // split always yields at least one element, so lines[0] exists even when the
                    // title has no newline.
                    stream.setTitle(lines[0]);
                    // The size is searched across the whole title, so the first size-like text on
                    // any line wins.
                    Matcher size = SIZE_PATTERN.matcher(title);
                    if (size.find()) {
                        stream.setSize(size.group(1));
                    }
                }
                streams.add(stream);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error fetching streams: " + e.getMessage(), e);
        }

        return streams;
    }

    /**
     * The quality label from the name's second line, else the first resolution named in the title,
     * else null.
     */
    private String findQuality(String name, String title) {
        // Takes the text after the first newline, trimmed: "Torrentio\n4k" gives "4k". A blank
        // second part falls through to the title.
        if (name != null && name.contains("\n")) {
            String label = name.substring(name.indexOf('\n') + 1).trim();
            if (!label.isEmpty()) {
                return label;
            }
        }
        if (title != null) {
            // A title such as "Film.Name.2160p.WEB" gives "2160p", because the dots count as word
            // boundaries.
            Matcher matcher = QUALITY_PATTERN.matcher(title);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    private static String getString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }
}
