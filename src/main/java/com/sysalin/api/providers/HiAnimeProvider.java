/*
 * Fetches the sources of one anime episode from the anime API for the fixed server and category,
 * and turns each source URL into an HLS Stream. The response's data object is read in order for
 * three things: the request headers, the caption tracks and the sources. The headers and subtitles
 * are built once and copied into every stream. Any failure, from a null response to malformed JSON
 * or an unparsable Referer, ends in an empty or partial list, never an exception.
 */
package com.sysalin.api.providers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalin.api.models.SearchQuery;
import com.sysalin.api.models.Stream;
import com.sysalin.api.models.Subtitle;
import com.sysalin.api.network.NetworkClient;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Anime streams for one episode from the anime API's episode sources (subbed, server hd-1). Each
 * source becomes an HLS stream carrying the caption tracks as subtitles and the Referer and Origin
 * the source's host expects.
 */
public class HiAnimeProvider implements StreamProvider {
    private static final String TAG = "HiAnimeProvider";
    private static final String BASE_URL = "https://anime-api.example/api/v2/hianime";
    private static final String SERVER = "hd-1";
    private static final String CATEGORY = "sub";

    private final NetworkClient networkClient;
    private final Gson gson;

    public HiAnimeProvider(NetworkClient networkClient) {
        this.networkClient = networkClient;
        this.gson = new Gson();
    }

    @Override
    public String getName() {
        return "HiAnime";
    }

    @Override
    public boolean supportsMediaType(String mediaType) {
        return "anime".equals(mediaType);
    }

    @Override
    public List<Stream> getStreams(SearchQuery query) {
        List<Stream> streams = new ArrayList<>();

        String episodeId = query.getEpisodeId();
        // A missing episode id means there is nothing to look up, so an empty list is returned,
        // never null.
        if (episodeId == null || episodeId.isEmpty()) {
            return streams;
        }

        try {
            // Episode ids look like "some-anime-123?ep=456", so the id is encoded as one value.
            String url = BASE_URL + "/episode/sources?animeEpisodeId=" + URLEncoder.encode(episodeId, "UTF-8")
                    + "&server=" + SERVER + "&category=" + CATEGORY;
            String response = networkClient.get(url);
            if (response == null || response.isEmpty()) {
                Log.e(TAG, "Failed to fetch episode sources");
                return streams;
            }

            // If the body is not JSON or data is not an object, Gson throws, and the catch below
            // returns the empty list.
            JsonObject data = gson.fromJson(response, JsonObject.class).getAsJsonObject("data");
            if (data == null) {
                Log.e(TAG, "No data in episode sources response");
                return streams;
            }

            // Headers the source host expects; Origin follows the Referer when the API gives none.
            Map<String, String> headers = new HashMap<>();
            JsonObject apiHeaders = data.getAsJsonObject("headers");
            if (apiHeaders != null) {
                for (Map.Entry<String, JsonElement> entry : apiHeaders.entrySet()) {
                    // getAsString needs a primitive value, so a nested header value throws and
                    // ends the whole lookup.
                    headers.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            String referer = headers.get("Referer");
            if (referer != null && !headers.containsKey("Origin")) {
                URI uri = URI.create(referer);
                // Origin is only the Referer's scheme and authority. Path and query are dropped
                // and a port is kept.
                headers.put("Origin", uri.getScheme() + "://" + uri.getAuthority());
            }

            List<Subtitle> subtitles = new ArrayList<>();
            JsonArray tracks = data.getAsJsonArray("tracks");
            if (tracks != null) {
                for (JsonElement element : tracks) {
                    JsonObject track = element.getAsJsonObject();
                    // Thumbnail sprite tracks share the list; only captions are subtitles.
                    if (!track.has("file") || !track.has("kind")
                            || !"captions".equals(track.get("kind").getAsString())) {
                        continue;
                    }
                    // A caption without a label is named "Unknown". The label is passed to
                    // Subtitle both as its first and its third argument.
                    String label = track.has("label") ? track.get("label").getAsString() : "Unknown";
                    subtitles.add(new Subtitle(label, track.get("file").getAsString(), label));
                }
            }

            JsonArray sources = data.getAsJsonArray("sources");
            // Without a sources array no stream is returned, even when captions were found.
            if (sources == null) {
                Log.e(TAG, "No sources in response");
                return streams;
            }
            for (JsonElement element : sources) {
                JsonObject source = element.getAsJsonObject();
                // An entry lacking a url is skipped, so the other sources still become streams.
                if (!source.has("url")) {
                    continue;
                }
                Stream stream = new Stream();
                stream.setUrl(source.get("url").getAsString());
                stream.setQuality("Auto");
                stream.setProvider(getName());
                stream.setTitle(query.getTitle());
                // The display name comes from the constants and reads "HiAnime hd-1 (sub)".
                stream.setName("HiAnime " + SERVER + " (" + CATEGORY + ")");
                stream.setStreamType("hls");
                // Each stream gets its own copy of the header map and the subtitle list, so
                // changing one stream's map or list leaves the others untouched.
                stream.setHeaders(new HashMap<>(headers));
                stream.setSubtitles(new ArrayList<>(subtitles));
                streams.add(stream);
            }
        } catch (Exception e) {
            // The throwable is logged with its trace. Streams added before the failure are still
            // returned.
            Log.e(TAG, "Error fetching streams: " + e.getMessage(), e);
        }

        return streams;
    }
}
